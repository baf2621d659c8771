/*
 * Checks an RSA signature over purchase data against a built-in public key. verifyPurchase rejects
 * empty input, builds the key from Base64 X.509 text and hands both strings to verify. verify
 * decodes the signature and runs a SHA1withRSA check. Key-spec errors, bad Base64 in the signature
 * and signature-engine errors end in false. A missing algorithm is rethrown as a RuntimeException.
 */
package com.braromex.drawingwork;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class SecuritD {
private static final String KEY_FACTORY_ALGORITHM = "RSA";
private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

/**
 * The key text is whatever qio.dsecur returns for this integer table. It is computed once, at
 * class initialization, and later read as Base64 X.509 data.
 */
private static final String BASE_64_ENCODED_PUBLIC_KEY = qio.dsecur(
        new int[]{26403, 25976, 5483, 15248, 29363, 29424, 22536, 7644, 35390, 13163,
        		  21304, 35528, 38730, 6004, 26408, 16376, 5363, 13218, 13304, 27883,
        		  41204, 5323, 37304, 33056, 5963, 6072, 5588, 32141, 44977, 5243,
        		  7066, 7661, 30533, 5892, 29219, 36982, 6724, 7497, 7467, 22548,
        		  6043, 49776, 48189, 5203, 41775, 5603, 33788, 6883, 5788, 17730,
        		  5643, 36930, 20946, 5323, 14531, 6843, 16187, 33782, 20404, 7072,
        		  44983, 5484, 32135, 32146, 50003, 5723, 21415, 46579, 7084, 7581,
        		  46829, 5844, 38536, 5844, 48190, 6843, 46581, 48940, 6004, 5972,
        		  5391, 5749, 13946, 40153, 5964, 35978, 5131, 35343, 33769, 26243,
        		  5484, 38529, 34603, 41784, 43643, 5177, 27330, 7564, 14545, 5884,
        		  33786, 32843, 25734, 35344, 7084, 5168, 38575, 51384, 45363, 7604,
        		  7191, 28984, 37803, 7603, 24141, 41739, 49730, 40146, 7644, 48184,
        		  7244, 36981, 7062, 41790, 36444, 46586, 7524, 25728, 15203, 13523,
        		  22843, 48179, 40724, 5643, 53542, 7283, 48182, 7003, 17789, 5827,
        		  43347, 5964, 48187, 38591, 35345, 5923, 40935, 25283, 28364, 5564,
        		  49791, 5963, 48140, 5643, 5894, 44945, 5123, 36987, 5844, 40129,
        		  50604, 6964, 48191, 7043, 28991, 5403, 25752, 50003, 40723, 5723,
        		  35338, 7723, 28984, 6010, 22541, 7284, 54137, 46540, 43388, 5443,
        		  35352, 7444, 5492, 27385, 42843, 19340, 6057, 52952, 31483, 30883,
        		  32723, 17751, 40175, 5603, 6776, 35341, 5884, 36968, 33003, 6923,
        		  27341, 7683, 30545, 49244, 7323, 5746, 25744, 48171, 5941, 26578,
        		  38731, 368
        });

	public static boolean verifyPurchase(String signedData, String signature) {
	    // Any empty argument, or an empty key string, returns false before any crypto work starts.
	    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) ||
	            TextUtils.isEmpty(signature)) {
	        return false;
	    }
	    PublicKey key = null;
		// Only the IOException for a malformed key spec is caught here, and it becomes false.
		try {
			key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
		 return verify(key, signedData, signature);
		} catch (IOException e) {}
		return false;
	}
/**
 * Generates a PublicKey instance from a string containing the
 * Base64-encoded public key.
 *
 * @param encodedPublicKey Base64-encoded public key
 * @throws IOException
 */
	private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
	    try {
	        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or
	        // generatePublic throws InvalidKeySpecException.
	        byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
	        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
	        return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
	    } catch (NoSuchAlgorithmException e) {
	        // NoSuchAlgorithmException is wrapped as unchecked. InvalidKeySpecException becomes a
	        // checked IOException, which verifyPurchase maps to false.
	        throw new RuntimeException(e);
	    } catch (InvalidKeySpecException e) {
	        String msg = "Invalid key specification: " + e;
	        throw new IOException(msg);
	    }
	}
	private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
		byte[] signatureBytes = null;
		try {
		    // A signature that is not valid Base64 yields false instead of an exception.
		    signatureBytes = Base64.decode(signature,Base64.DEFAULT );
		} catch (IllegalArgumentException e) {return false;}
		try {
		    Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
		    sig.initVerify(publicKey);
		    // The data is turned into bytes with the platform default charset, so the signed bytes
		    // must match that encoding for the check to pass.
		    sig.update(signedData.getBytes());
		    if (!sig.verify(signatureBytes)) {return false;}
		    return true;
		} catch (NoSuchAlgorithmException e) {
		    throw new RuntimeException(e);
		} catch (InvalidKeyException e) {} 
		catch (SignatureException e) {} 
		return false;
	}
}
