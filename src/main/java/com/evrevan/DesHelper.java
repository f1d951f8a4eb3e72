package com.evrevan;

public class DesHelper
{
    public static String encrypt( String s1, String s2 ) throws Exception
    {
        DesCipher des = new DesCipher( s2 );
        return des.encryptToHex( s1 );
    }

    public static String decrypt( String s1, String s2 ) throws Exception
    {
        DesCipher des = new DesCipher( s2 );
        return des.decryptFromHex( s1 );
    }
}
