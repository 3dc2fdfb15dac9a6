/*
 * Returns a random UUID with its four hyphens removed, giving 32 hexadecimal characters.
 */
package im.diagnose;

import java.util.UUID;

/**
 * Random ids for one-off submissions (a token that lets the server drop a repeated submit).
 */
public class RandomIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
