package com.evrevan;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * des加解密
 *
 */
public class DesCbcUtils
{
    private static byte defaultIv[] = { 1, 2, 3, 4, 5, 6, 7, 8 };

    public static String encryptCbc( String plainText, byte[] key ) throws Exception
    {
        IvParameterSpec paramSpec = new IvParameterSpec( defaultIv );
        byte keyRawBytes[] = key;
        Log.d( "desLen", "len=" + keyRawBytes.length + "   sLen=" + key.length );
        SecretKeySpec secretKey = new SecretKeySpec( keyRawBytes, "DES" );
        Cipher cipher = Cipher.getInstance( "DES/CBC/PKCS5Padding" );
        cipher.init( Cipher.ENCRYPT_MODE, secretKey, paramSpec );

        // Encode the string into bytes using the default charset
        byte[] utf8 = plainText.getBytes();

        // Encrypt
        byte[] enc = cipher.doFinal( utf8 );

        // Encode bytes to base64 to get a string
        return Base64Codec.encode( enc );
    }

    public static String encryptEcb( String plainText, byte[] keyRawBytes ) throws Exception
    {
        IvParameterSpec paramSpec = new IvParameterSpec( new byte[8] );
        SecretKeySpec secretKey = new SecretKeySpec( keyRawBytes, "DES" );
        Cipher cipher = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
        cipher.init( Cipher.ENCRYPT_MODE, secretKey );

        // Encode the string into bytes using the default charset
        byte[] utf8 = plainText.getBytes();

        // Encrypt
        byte[] enc = cipher.doFinal( utf8 );

        // Encode bytes to base64 to get a string
        return Base64Codec.encode( enc );
    }

    public static String decryptCbc( String encryptText, String key ) throws Exception
    {
        // Decode base64 to get bytes
        byte[] dec = Base64Codec.decode( encryptText );

        IvParameterSpec paramSpec = new IvParameterSpec( defaultIv );
        SecretKeySpec secretKey = new SecretKeySpec( key.getBytes(), "DES" );
        Cipher cipher = Cipher.getInstance( "DES/CBC/PKCS5Padding" );

        cipher.init( Cipher.DECRYPT_MODE, secretKey, paramSpec );

        byte[] utf8 = cipher.doFinal( dec );
        String plainText = new String( utf8 );
        return plainText;
    }
}
