package com.evrevan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64编解码器
 *
 */
public class Base64Codec
{
    private static final char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // Wraps a byte array into a character
    // array according to the BASE64 character set.
    // A space is inserted after every 15 groups.
    public static String encode( final byte[] data )
    {
        final int length = data.length;
        final StringBuffer stringBuffer = new StringBuffer( data.length * 3 / 2 );

        int spliti = 0;
        final int minimum = spliti + length - 3;
        int i = 0;
        for ( ; i <= minimum; i += 3 )
        {
            final int j =
                    ( 0xFF & data[i] ) << 16 | ( 0xFF & data[i + 1] ) << 8
                            | 0xFF & data[i + 2];
            stringBuffer.append( alphabet[j >> 18 & 0x3f] );
            stringBuffer.append( alphabet[j >> 12 & 0x3f] );
            stringBuffer.append( alphabet[j >> 6 & 0x3f] );
            stringBuffer.append( alphabet[j & 0x3f] );
            if ( spliti++ >= 14 )
            {
                spliti = 0;
                stringBuffer.append( " " );
            }
        }
        if ( i == length - 2 )
        {
            final int j = ( 0xFF & data[i] ) << 16 | ( 0xFF & data[i + 1] ) << 8;
            stringBuffer.append( alphabet[j >> 18 & 0x3f] );
            stringBuffer.append( alphabet[j >> 12 & 0x3f] );
            stringBuffer.append( alphabet[j >> 6 & 0x3f] );
            stringBuffer.append( "=" );
        }
        else
        if ( i == length - 1 )
        {
            final int j = ( 0xFF & data[i] ) << 16;
            stringBuffer.append( alphabet[j >> 18 & 0x3f] );
            stringBuffer.append( alphabet[j >> 12 & 0x3f] );
            stringBuffer.append( "==" );
        }
        return stringBuffer.toString();
    }

    private static int sextetValue( final char c )
    {
        int p = 0;
        if ( c >= 65 && c <= 90 )
        {
            p = c - 65;
        }
        else
        if ( c >= 97 && c <= 122 )
        {
            p = ( c - 97 ) + 26;
        }
        else
        if ( c >= 48 && c <= 57 )
        {
            p = ( c - 48 ) + 52;
        }
        else
        {
            switch ( c )
            {
                case '+':
                    p = 62;
                    break;
                case '/':
                    p = 63;
                    break;
                case '=':
                    p = 0;
                    break;
                default:
                    throw new RuntimeException( "unexpected code: " + c );
            }
        }
        return p;
    }

    // Decodes Base64 data into a byte array.
    public static byte[] decode( final String s )
    {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try
        {
            decodeTo( s, bout );
        }
        catch ( final IOException e )
        {
            throw new RuntimeException();
        }
        final byte[] array = bout.toByteArray();
        try
        {
            bout.close();
        }
        catch ( final IOException e )
        {
            System.err.println( "Error while decodeing BASE64: " + e.toString() );
        }
        return array;
    }

    // Attempts to decode Base64 data and
    // write it to a stream.
    private static void decodeTo( String s, final OutputStream out ) throws IOException
    {
        int i = 0;
        final int j = s.length();
        while ( true )
        {
            // skip whitespace and control characters
            do
            {
                if ( i >= j || s.charAt( i ) > ' ' )
                {
                    break;
                }
                i++;
            }
            while ( true );
            if ( i == j )
            {
                return;
            }
            int k = sextetValue( s.charAt( i ) );
            int l = sextetValue( s.charAt( i + 1 ) );
            int i1 = sextetValue( s.charAt( i + 2 ) );
            int j1 = sextetValue( s.charAt( i + 3 ) );
            int k1 = ( k << 18 ) + ( l << 12 ) + ( i1 << 6 ) + j1;
            out.write( k1 >> 16 & 0xff );
            if ( s.charAt( i + 2 ) == '=' )
            {
                return;
            }
            out.write( k1 >> 8 & 0xff );
            if ( s.charAt( i + 3 ) == '=' )
            {
                return;
            }
            out.write( k1 & 0xff );
            i += 4;
        }
    }
}
