package unnamed;

/**
 * The character at index i encodes the 6-bit value i, for values 0 through 63.
 */
class Base64Table {

    /**
     * Six bit ordered sequence of upper and lowercase alphabet characters
     * interspersed with digits and the two symbols + and /.
     */
    static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Pad character. Used to complete at the end of the stream to a multiple of 4 bytes.
     */
    static char PAD_CHAR = '=';
}
