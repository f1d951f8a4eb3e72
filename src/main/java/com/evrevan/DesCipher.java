package com.evrevan;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class DesCipher
{
    private final String   keySeed         = "speed";
    private Cipher         encryptCipher   = null;
    private Cipher         decryptCipher   = null;

    public DesCipher( String s ) throws Exception
    {
        Key over = buildKey( s.getBytes() );

        encryptCipher = Cipher.getInstance( "DES" );
        encryptCipher.init( Cipher.ENCRYPT_MODE, over );

        decryptCipher = Cipher.getInstance( "DES" );
        decryptCipher.init( Cipher.DECRYPT_MODE, over );
    }

    public String toHex( byte[] abyte0 ) throws Exception
    {
        StringBuffer stringbuffer = new StringBuffer( abyte0.length * 2 );
        for ( int i = 0; i < abyte0.length; ++i )
        {
            int j;
            for ( j = abyte0[i]; j < 0; j += 256 )
            {
                ;
            }
            if ( j < 16 )
            {
                stringbuffer.append( "0" );
            }
            stringbuffer.append( Integer.toString( j, 16 ) );
        }
        return stringbuffer.toString();
    }

    public byte[] fromHex( String s ) throws Exception
    {
        byte abyte0[] = s.getBytes();
        byte abyte1[] = new byte[abyte0.length / 2];
        for ( int i = 0; i < abyte0.length; i += 2 )
        {
            String s1 = new String( abyte0, i, 2 );
            abyte1[i / 2] = (byte) Integer.parseInt( s1, 16 );
        }
        return abyte1;
    }

    public byte[] encryptBytes( byte[] abyte0 ) throws Exception
    {
        return encryptCipher.doFinal( abyte0 );
    }

    public String encryptToHex( String s ) throws Exception
    {
        byte abyte0[] = s.getBytes();
        byte abyte1[] = encryptBytes( abyte0 );
        return toHex( abyte1 );
    }

    public byte[] decryptBytes( byte[] abyte0 ) throws Exception
    {
        byte abyte1[] = decryptCipher.doFinal( abyte0 );
        return abyte1;
    }

    public String decryptFromHex( String s ) throws Exception
    {
        byte abyte1[] = fromHex( s );
        byte abyte2[] = decryptBytes( abyte1 );
        return new String( abyte2 );
    }

    // 取前8字节作为DES密钥,不足补0
    private Key buildKey( byte[] abyte0 ) throws Exception
    {
        byte abyte2[] = new byte[8];
        int i = 0;
        int j = 0;
        while ( i < abyte0.length && j < abyte2.length )
        {
            abyte2[j] = abyte0[i];
            ++j;
            ++i;
        }
        return new SecretKeySpec( abyte2, "DES" );
    }
}
