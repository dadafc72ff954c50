/*
 * Holds six string constants and builds one key string from slices of them. The slices are taken
 * in the order B, C, D, A, E, F, not in the order of their names.
 */
package app.crypto;

public class SecretKeyParts {

    public static final String partA = "GcSsrsv";
    public static final String partC = "vnsltwY";
    public static final String partE = "uT5Kddsbba";
    public static final String partB = "aqeloy";
    public static final String partD = "fslkdjvc4zi";
    public static final String partF = "sfdnjskv1";


    // Builds the key from fragments of the constants above.
    public static final String assembleKey() {
        // Each substring call throws StringIndexOutOfBoundsException if a constant is made shorter
        // than its slice's bounds, so the constants and offsets must be changed together.
        StringBuilder stringB = new StringBuilder();
        String key_part1 = partB.substring(5);
        stringB.append(key_part1);

        String key_part2 = partC.substring(5);
        stringB.append(key_part2);

        String key_part3 = partD.substring(8);
        stringB.append(key_part3);

        String key_part4 = partA.substring(1, 5);
        stringB.append(key_part4);

        String key_part5 = partE.substring(0, 5);
        stringB.append(key_part5);

        String key_part6 = partF.substring(8);
        stringB.append(key_part6);

        return stringB.toString();
    }
}
