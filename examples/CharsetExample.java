import java.nio.charset.Charset;

/**
 * Looks NAME up with Charset.forName, the way callers reach the provider, and prints the charset's
 * name, its class, TEXT's bytes in it as hex and the text decoded back from those bytes. Run from
 * the project's root after mvn -B verify:
 *   java --add-exports java.base/sun.security.action=ALL-UNNAMED -cp target/classes examples/CharsetExample.java NAME TEXT
 */
public class CharsetExample
{
    public static void main(String[] args) {
        Charset charset;
        try {
            charset = Charset.forName(args[0]);
        }
        catch (IllegalArgumentException e) {
            System.err.println(e);
            System.exit(1);
            // Never reached after exit, but it tells the compiler that charset is assigned below.
            return;
        }
        byte[] bytes = args[1].getBytes(charset);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masked to 0 to 255 so each byte prints as two hex digits, e.g. byte -93 as A3.
            hex.append(i == 0 ? "" : " ").append(String.format("%02X", bytes[i] & 0xFF));
        }
        System.out.println("name:    " + charset.name());
        System.out.println("class:   " + charset.getClass().getName());
        System.out.println("bytes:   " + hex);
        System.out.println("decoded: " + new String(bytes, charset));
    }
}
