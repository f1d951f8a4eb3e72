/*
 * Signs text with an RSA private key given as Base64 PKCS#8 bytes and returns the signature as
 * Base64 via this package's Base64 class. Both methods decode the key, build it with KeyFactory,
 * feed the UTF-8 bytes of content to a Signature and encode the result; signWithProvider differs
 * only in passing a provider argument to KeyFactory.getInstance. Any failure prints the stack
 * trace and returns null, so callers must check for null.
 */
package app.telvorix;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM = "RSA";
    private static final String EMPTY_PROVIDER = "";
    private static final String CHARSET = "UTF-8";

    public static String sign(String content, String privateKeyStr) {
        try {
            // A malformed Base64 key makes decode return null, which the key spec constructor
            // rejects with an exception caught below.
            PKCS8EncodedKeySpec e = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyFactory.generatePrivate(e);
            Signature signature = Signature.getInstance(EMPTY_PROVIDER);
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String signWithProvider(String content, String privateKeyStr) {
        try {
            PKCS8EncodedKeySpec e = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM, "");
            PrivateKey priKey = keyFactory.generatePrivate(e);
            Signature signature = Signature.getInstance(EMPTY_PROVIDER);
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
