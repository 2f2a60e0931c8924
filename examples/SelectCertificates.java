import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the PEM or DER certificates of the files into a Collection CertStore, sets the criteria
 * given on a new X509CertSelector, prints the selector, then the subject of every certificate that
 * the store returns for it. Run from the project's root after mvn -B verify:
 *   java --patch-module java.base=target/base-classes -cp target/classes examples/SelectCertificates.java \
 *     [--subject DN] [--issuer DN] [--serial N] [--dns NAME] [--basic N] FILE...
 */
public class SelectCertificates
{
    /**
     * Options and files may come in any order, but every option applies before any lookup.
     */
    public static void main(String[] args) throws Exception {
        X509CertSelector selector = new X509CertSelector();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<Certificate> certificates = new ArrayList<Certificate>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--subject")) {
                // ++i takes the option's value, so an option given last throws
                // ArrayIndexOutOfBoundsException.
                selector.setSubject(args[++i]);
            } else if (args[i].equals("--issuer")) {
                selector.setIssuer(args[++i]);
            } else if (args[i].equals("--serial")) {
                selector.setSerialNumber(new BigInteger(args[++i]));
            } else if (args[i].equals("--dns")) {
                // Type 2 is a dNSName subject alternative name.
                selector.addSubjectAlternativeName(2, args[++i]);
            } else if (args[i].equals("--basic")) {
                // Per X509CertSelector, -2 accepts only end-entity certificates, -1 skips the
                // check, and 0 or more needs at least that path length.
                selector.setBasicConstraints(Integer.parseInt(args[++i]));
            } else {
                // Any other argument is a file, which may hold several certificates.
                try (FileInputStream in = new FileInputStream(args[i])) {
                    certificates.addAll(factory.generateCertificates(in));
                }
            }
        }
        CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates));
        System.out.println(selector);
        for (Certificate certificate : store.getCertificates(selector)) {
            System.out.println(((X509Certificate) certificate).getSubjectX500Principal());
        }
    }
}
