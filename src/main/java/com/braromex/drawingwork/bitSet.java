/*
 * Stores bits in a byte array, bit n in byte n/8 at position n%8 from the low end. Reads outside
 * the array give 0, and writes there are skipped.
 */
package com.braromex.drawingwork;

public class bitSet {
	byte[] array;	
	/**
	 * kiu is rounded up to whole bytes: kiu 12 gives two bytes, so bits 8-11 are in range.
	 */
	bitSet(int kiu){
		array=new byte[(kiu+7)/8];		
	}
	/**
	 * Adopts arr itself, not a copy, so both sides share later changes and the capacity becomes
	 * arr.length*8 bits.
	 */
	public void tobitSet(byte[] arr){
		this.array=arr;
	}
	public int get(int bit){
		int i=bit/8;
		if(i>=array.length)return 0;
		byte b=array[i];
		int numbit=bit-i*8;
		return (1<<numbit&b)!=0?1:0;
	}
	/**
	 * Packs count bits from index into an int, first bit lowest: with bits 3 and 4 set, gets(3,2)
	 * returns 3.
	 */
	public int gets(int index,int count){
		int n=0;
		for(int j=0;j<count;j++){
			if(get(index+j)!=0)n|=1<<j;
		}
		return n;
	}
	public boolean set(int bit){
		return set(bit,true);
	}
	public boolean set(int bit,int val){
		return set(bit,val!=0);
	}
	public boolean set(int bit,boolean val){
		int i=bit/8;
		if(i>=array.length)return false;
		if(val){
			byte b=array[i];
			int numbit=bit-i*8;
			array[i]=(byte)(b|Getparam.ubyte(1<<numbit));
			return true;
		}
		else return clear(bit);
	}
	/**
	 * Bit j of val goes to bit index+j; tekush is a short, so after 16 shifts it becomes 0, and
	 * any further bits are cleared.
	 */
	public void sets(int index,int count,short val){
		short tekush=1;
		for(int j=0;j<count;j++){
			if((index+j)/8<array.length){
				if((val&tekush)!=0)set(index+j);
				else clear(index+j);
			}
			tekush<<=1;
		}
	}
	
	public boolean clear(int bit){
		int i=bit/8;
		if(i>=array.length)return false;
		byte b=array[i];
		int numbit=bit-i*8;
		array[i]=(byte)(b&~(1<<numbit));
		return true;
	}
	 
	public void clears(int index,int count){
		for(int j=0;j<count;j++){
			if((index+j)/8<array.length)clear(index+j);
		}
	}	
}
