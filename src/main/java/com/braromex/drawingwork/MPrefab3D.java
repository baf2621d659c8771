/*
 * Lists the parts of a prefabricated assembly whose name is held in the static name field. setList
 * loads the assembly with SavepageAS.xmlassembly into the linked chain thin and turns each node
 * into a row of file and id, which onCreate hands to a SimpleAdapter. A row click records its
 * index in position and then clicks the IDC_Point view, so that view's listener can act on the
 * chosen row. savexml writes the chain back out as XML, and onDetach drops the rows and releases
 * the chain.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MPrefab3D  extends ListFragment {
	static View rootView;
	ListAdapter adapter;
	
	/**
	 * Must be non-null before onCreate, because setList and onCreateView call isEmpty on it.
	 */
	static String name;
	static thing thin;
	/**
	 * Row index of the last clicked item. Because setList inserts rows at the front, row 0 is the
	 * last node of thin.
	 */
	static int position=0;
	static ArrayList<HashMap<String,String>>arrayList;
	
	static public MPrefab3D newInstance(String p1,String p2){
		return new MPrefab3D();
	}
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows must exist before the adapter is built, since the SimpleAdapter is given this
        // list.
        setList();
        adapter = new SimpleAdapter(Braromex.mActivity, 
        		arrayList,
        		R.layout.listtext, 
        		new String[] {"k1","k2"}, 
        		new int[] {R.id.text1, R.id.text2});
        setListAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prefab3d, container, false);
        // On phones the fragment is stretched to the full width of its parent.
        if(!Braromex.tabletSize){
              ViewGroup.LayoutParams lp=rootView.getLayoutParams();
              if(lp != null){
            	  lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            	  rootView.setLayoutParams(lp);
              }
        }
        if(!name.isEmpty()){
        	TextView txt=rootView.findViewById(R.id.IDC_Prefab3D);
        	if(txt!=null)
        		txt.setText(name);
        }
		return rootView;
    }

    static void setList(){
    	if(arrayList!=null &&! arrayList.isEmpty() )
    		arrayList.clear();
    	arrayList=new ArrayList<HashMap<String,String>>();
    	// With an empty name, a single placeholder row is shown and thin is left as it is.
    	if(name.isEmpty()){
    		HashMap<String, String> a = new HashMap<String, String>();
    		a.put("k1",Braromex.mContext.getString(R.string.no_such_files));
    		a.put("k2","");
    		arrayList.add(a);
    		return;
    	}
    	thin=SavepageAS.xmlassembly(name,null);
    	if(thin==null)
    		return;
		// Each node is inserted at index 0, so the rows run opposite to the chain: A->B->C shows
		// as C, B, A.
		for(thing t=thin;t!=null;t=t.next){
    		HashMap<String, String> a;
    		a = new HashMap<String, String>();
    		a.put("k1", t.file);
    		a.put("k2", t.id);
    		arrayList.add(0, a);
		}
    }
	@Override
    public void onListItemClick(ListView l, View v, int  i, long id) {
    	super.onListItemClick(l, v, i, id);
    	position = i;
    	TextView txt=rootView.findViewById(R.id.IDC_Point);
    	if(txt != null){
    		// performClick runs that view's click listener as if it had been tapped, which passes
    		// the selection on through position.
    		txt.performClick();
    	}
    }
    /**
     * Reverses `thin` in place and writes it as XML to files/exchange/<name>.xml. The chain is
     * restored to its previous order before returning.
     */
    public static void savexml() {
    	if(!(thin!=null))
    		return;
		// reverse the list in place
		reverseThin();
		File out=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/exchange");
		out=new File(out,Getparam.settypfile(name, ".xml"));
		// An existing file is removed so the write starts from empty.
		if(out.exists())
			out.delete();
		FILE f=qio.fopen(out.toString(),"wt");
		if(f!=null){
	        // The if branches are empty on purpose: a failed write skips the later writes and
	        // falls through to the error path below.
	        if(qio.fputs("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n",  f)<0);
	        else if(qio.fputs("<Assembly>\r\n",  f)<0);
	        else things: for(thing t=thin;t!=null;t=t.next){
	        	if(qio.fputs(" <Thing\r\n", f)<0)
		        	break;
	        	if(qio.fputs("\tfile="+ "\""+esc(t.file) +"\""+"\r\n" , f)<0)
		        	break;
	        	if(qio.fputs("\tid="+ "\""+esc(t.id) +"\""+"\r\n" , f)<0)
		        	break;
	        	if(qio.fputs("\tbase="+ "\""+t.base.x+","+t.base.y+","+t.base.z+"\">\r\n" , f)<0)
		        	break;
	        	// A failed write inside the inner loops uses the things label to leave the node
	        	// loop as well, not only the inner one.
	        	for(int i=0;i<t.docks.length;i++){
	        		if(qio.fputs("   <point> "+ esc(t.docks[i].ip)
	        				+"("+Getparam.strfloat(t.docks[i].xyz.x)
	        				+","+Getparam.strfloat(t.docks[i].xyz.y)
	        				+","+Getparam.strfloat(t.docks[i].xyz.z)
	        				+")"
	        				+"</point>\r\n" , f)<0)
		        		break things;
	        	}
	        	if(t.fit!=null && t.fit.length >0){
	        		if(qio.fputs("   <fitting> " , f)<0)
			        	break;
	        		for(int i=0;i<t.fit.length ;i++){
		            	if(qio.fputs(esc(t.fit[i].it)+"="+esc(t.fit[i].md)+":"+esc(t.fit[i].ip)+";", f)<0)
		            		break things;
	        		}
	        		if(qio.fputs(" </fitting>\r\n" , f)<0)
			        	break;
	            }
	        	if(qio.fputs(" </Thing>\r\n" , f)<0)
		        	break;
	        	// This is the only success exit. After the last node, the root element and the
	        	// file are closed, a message is shown, and the chain is restored.
	        	if(t.next==null){
		        	if(qio.fputs("</Assembly>\r\n" , f)<0){ break; }
		        	if(qio.fclose(f)<0){ break; }
		            qio.shortmes(R.string.MSTR055);
		            reverseThin();
			        return;
	        	}
		    }
		    // Reached only after a failed write. The file is closed, the chain is restored, and
		    // the path is added to the error strings before the write-error dialog is shown.
		    qio.fclose(f);
		}
        reverseThin();
        Braromex.errmsg.str[(Braromex.errmsg.ns)++]=out.toString();
    	ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
    }
    /**
     * Flips each next pointer to the previous node and makes the old tail the head, so two calls
     * restore the original order; a null chain stays null.
     */
    private static void reverseThin(){
    	thing prev=null;
    	thing next;
    	for(thing t=thin;t!=null;t=next){
    		next=t.next;
    		t.next=prev;
    		prev=t;
    	}
    	thin=prev;
    }
    private static String esc(String s){
    	if(s==null)
    		return s;
    	// The & is replaced first so the & of the entities added by later replacements is not
    	// escaped again: a<b&c becomes a&lt;b&amp;c.
    	return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
    			.replace("\"","&quot;").replace("'","&apos;");
    }
    @Override
    public void onDetach(){
        super.onDetach();
        rootView=null;
    	if(arrayList!=null &&! arrayList.isEmpty() )
    		arrayList.clear();
    	arrayList=null;
        // Walks the chain, calling thing.free on nodes as it advances, then drops the head.
        if(thin!=null){
        	while(true){
        		thing prev=thin;
        		thin=thin.next;
        		if(!(thin!=null))
        			break;
        		thing.free(prev);
        	}
        	thin=null;
        }

    }



}
