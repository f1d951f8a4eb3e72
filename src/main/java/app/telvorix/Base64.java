/*
 * Encodes byte arrays to standard Base64 text with '=' padding and decodes such text back, using
 * two lookup tables filled in a static block. encode walks the input three bytes at a time and
 * pads a final one- or two-byte group. decode first removes whitespace in place, then requires a
 * multiple of four characters and returns null, rather than throwing, on any invalid character or
 * malformed padding. Null input gives null from both; empty input gives "" or an empty array.
 */
package app.telvorix;

/**
 * Base64编码解码工具类
 */
public final class Base64 {
    private static final int BASE64_SIZE = 64;
    private static final int ASCII_SIZE = 128;
    private static final int GROUP_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int HALF_WORD_BITS = 16;
    private static final int CHAR_GROUP_SIZE = 4;
    private static final int BYTE_SIGN_BIT = -128;

    /**
     * Written only by the static initializer: DECODE_TABLE maps an ASCII code to its 6-bit value
     * or -1, ENCODE_TABLE maps 0-63 to the alphabet.
     */
    private static char PAD_CHAR = '=';
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static char[] ENCODE_TABLE = new char[BASE64_SIZE];

    static {
        // Every slot starts at -1 so any character not set below reads as invalid to isBase64Char,
        // including '='.
        for (int i = 0; i < ASCII_SIZE; ++i) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = (char) '+';
        ENCODE_TABLE[63] = (char) '/';
    }

    /**
     * Only space, CR, LF and tab are skipped; other control characters stay as data and then fail
     * the alphabet check.
     */
    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPadChar(char pad) {
        return pad == PAD_CHAR;
    }

    /**
     * The < 128 test keeps non-ASCII characters from indexing past the 128-entry table.
     */
    private static boolean isBase64Char(char octect) {
        return (octect < ASCII_SIZE && DECODE_TABLE[octect] != -1);
    }

    /**
     * Encodes hex octects into Base64
     *
     * @param binaryData Array containing binaryData digits to encode
     * @return Encoded Base64 string
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * BYTE_BITS;
        if (lengthDataBits == 0) {
            return "";
        }

        // Example: 5 bytes are 40 bits, giving one full triplet and 16 leftover bits, so two
        // quartets and 8 output chars.
        int fewerThan24bits = lengthDataBits % GROUP_BITS;
        int numberTriplets = lengthDataBits / GROUP_BITS;
        int numberQuartet = (fewerThan24bits != 0)
                ? numberTriplets + 1
                : numberTriplets;
        char[] encodedData = new char[numberQuartet * CHAR_GROUP_SIZE];

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;
        for (int triplet = 0; triplet < numberTriplets; triplet++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            // l keeps the low 4 bits of b2 and k the low 2 bits of b1; they become the high bits
            // of the third and second output chars.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java's >> sign-extends negative bytes; the XOR clears the copied sign bits so the
            // result is 0-63. Example: b1 = (byte)0x80 gives -32, and -32 ^ 0xc0 cast to byte is
            // 0x20 = 32, the same as 0x80 >> 2 unsigned.
            byte val1 = ((b1 & ~0x7f) == 0)
                    ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & ~0x7f) == 0)
                    ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & ~0x7f) == 0)
                    ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // Example "Man": b1 = 0x4D gives val1 19 ('T'); k = 1 and val2 = 6 give 22 ('W').
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // pad the last, incomplete group
        byte val1, val2;

        // One leftover byte yields two chars plus "==", two leftover bytes yield three chars plus
        // "=".
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            val1 = ((b1 & ~0x7f) == 0)
                    ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // k << 4 puts b1's last 2 bits at the top of a 6-bit value whose low 4 bits stay zero.
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex++] = PAD_CHAR;
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            val1 = ((b1 & ~0x7f) == 0)
                    ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            val2 = ((b2 & ~0x7f) == 0)
                    ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    /**
     * Decodes Base64 data into octects
     *
     * @param base64DataAsStr String containing Base64 data
     * @return Array containing decoded octects
     */
    public static byte[] decode(String base64DataAsStr) {

        if (base64DataAsStr == null) {
            return null;
        }

        // A char array lets stripWhitespace compact in place; only the first len chars are used
        // afterwards.
        char[] base64Data = base64DataAsStr.toCharArray();

        // A length that is not a multiple of four after stripping, such as "QQ=" with 3, gives
        // null.
        int len = stripWhitespace(base64Data);
        // len不是4的倍數,就表示不是base64格式的字串
        if (len % CHAR_GROUP_SIZE != 0) {
            return null;
        }
        int numberQuadruple = (len / CHAR_GROUP_SIZE);
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        boolean allDone = false;
        byte d1 = 0, d2 = 0, d3 = 0, d4 = 0;
        int lastData = len;

        // Three bytes per quartet is the maximum; the padded tail is trimmed into tmp below.
        byte[] decodedData = new byte[len / CHAR_GROUP_SIZE * 3];
        int dataIndex = 0;
        int encodedIndex = 0;

        // Every quartet except the last must be four alphabet chars, because padding may appear
        // only at the very end.
        for (int i = 0; i < numberQuadruple - 1; i++) {

            if (!isBase64Char(base64Data[dataIndex])) {
                return null;
            } else if (!isBase64Char(base64Data[dataIndex + 1])) {
                return null;
            } else if (!isBase64Char(base64Data[dataIndex + 2])) {
                return null;
            } else if (!isBase64Char(base64Data[dataIndex + 3])) {
                return null;
            }

            d1 = DECODE_TABLE[base64Data[dataIndex++]];
            d2 = DECODE_TABLE[base64Data[dataIndex++]];
            d3 = DECODE_TABLE[base64Data[dataIndex++]];
            d4 = DECODE_TABLE[base64Data[dataIndex++]];

            // d values are 0-63 here, so the shifts rebuild three bytes from 24 bits with no sign
            // problems.
            decodedData[encodedIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            decodedData[encodedIndex++]
                    = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) ((d3 << 6) | d4);
        }

        // 结束第一部份解码

        // 最后一组
        if (!isBase64Char(base64Data[dataIndex])) {
            return null;
        }
        if (!isBase64Char(base64Data[dataIndex + 1])) {
            return null;
        }

        // The first two chars of the last quartet were checked above; the third and fourth are
        // kept raw since either may be padding.
        d1 = DECODE_TABLE[base64Data[dataIndex++]];
        d2 = DECODE_TABLE[base64Data[dataIndex++]];
        char d3c = base64Data[dataIndex++];
        char d4c = base64Data[dataIndex++];
        if (isBase64Char(d3c)
                && isBase64Char(d4c)) {
            // found "xxxx"
            d3 = DECODE_TABLE[d3c];
            d4 = DECODE_TABLE[d4c];
            decodedData[encodedIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            decodedData[encodedIndex++]
                    = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) ((d3 << 6) | d4);
        } else {
            // "xx==" carries one byte, and the low 4 bits of d2 would be lost, so they must be
            // zero. Example "QQ==": d1 = d2 = 16, 16 & 0xf = 0, byte (64 | 1) = 0x41.
            if (isPadChar(d3c) && isPadChar(d4c)) {
                // found "xx=="
                if ((d2 & 0xf) == 0) {
                    lastData -= 2;
                    allDone = true;
                } else {
                    return null;
                }
            } else if (isPadChar(d4c)) {
                //found "xx.="
                d3 = DECODE_TABLE[d3c];
                // "xx.=" carries two bytes, and the low 2 bits of d3 would be lost, so they must
                // be zero.
                if ((d3 & 0x3) == 0) {
                    // found "xx.0="
                    lastData -= 1;
                    allDone = true;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        // 产生去掉填充后的 byte []
        int tmpLength = encodedIndex;
        // lastData is len - 2 for "==" and len - 1 for "=", so the tail adds one or two bytes;
        // "QUI=" has len 4, lastData 3, and gives 2 bytes.
        if (allDone) {
            tmpLength += (lastData == len - 1) ? 2 : 1;
        }
        byte[] tmp = new byte[tmpLength];
        System.arraycopy(decodedData, 0, tmp, 0, encodedIndex);
        if (allDone) {
            tmp[encodedIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            if (lastData == len - 1) {
                tmp[encodedIndex++]
                        = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
            }
        }
        decodedData = tmp;

        return decodedData;
    }

    /**
     * Moves non-whitespace chars forward keeping their order and returns how many remain; null
     * gives 0.
     */
    private static int stripWhitespace(char[] base64Data) {
        int length = 0;
        if (base64Data == null) {
            return length;
        }
        int charLen = base64Data.length;

        for (int i = 0; i < charLen; i++) {
            char curChar = base64Data[i];
            if (!isWhitespace(curChar)) {
                base64Data[length++] = curChar;
            }
        }

        return length;
    }
}
