/*
 * Holds a set of optional criteria for choosing X.509 certificates and tests one certificate
 * against all of them in match. Setters check their input and turn it into parsed forms: X500Name,
 * ObjectIdentifier sets, [type, name] pair lists and GeneralSubtrees. Most setters copy what they
 * are given, and most getters copy or convert on the way out. A null field, or basicConstraints of
 * -1, turns that criterion off. Subject alternative names and path-to-names each live in two
 * parallel lists: parsed pairs that match reads, and the caller's own type/value pairs that the
 * getters return. match converts the certificate to X509CertImpl, applies the criteria in a fixed
 * order and returns false at the first one that fails.
 */
package java.security.cert;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AVA;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.AuthorityKeyIdentifierExtension;
import com.ibm.security.x509.CertificatePoliciesExtension;
import com.ibm.security.x509.DNSName;
import com.ibm.security.x509.EDIPartyName;
import com.ibm.security.x509.ExtKeyUsageExtension;
import com.ibm.security.x509.GeneralName;
import com.ibm.security.x509.GeneralNameInterface;
import com.ibm.security.x509.GeneralNames;
import com.ibm.security.x509.GeneralSubtree;
import com.ibm.security.x509.GeneralSubtrees;
import com.ibm.security.x509.IPAddressName;
import com.ibm.security.x509.KeyIdentifier;
import com.ibm.security.x509.NameConstraintsExtension;
import com.ibm.security.x509.OIDName;
import com.ibm.security.x509.OtherName;
import com.ibm.security.x509.PolicyInformation;
import com.ibm.security.x509.PrivateKeyUsageExtension;
import com.ibm.security.x509.RDN;
import com.ibm.security.x509.RFC822Name;
import com.ibm.security.x509.SubjectAlternativeNameExtension;
import com.ibm.security.x509.SubjectKeyIdentifierExtension;
import com.ibm.security.x509.URIName;
import com.ibm.security.x509.X400Address;
import com.ibm.security.x509.X500Name;
import com.ibm.security.x509.X509CertImpl;
import com.ibm.security.x509.X509Key;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.PrivilegedAction;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

public class X509CertSelector implements CertSelector
{
  /**
   * Every diagnostic println in this class is guarded by a null test on this field, so output
   * appears only when the "certpath" debug instance is non-null.
   */
  private static final Debug debug = Debug.getInstance("certpath");

  // make sure the cert path helper is initialized
  static {
    // Runs once when the class loads, before any selector is built; init is called only when the
    // helper reports it is not yet initialized.
    if (!CertPathHelperInitializer.isInitialized())
      CertPathHelperInitializer.init();
  }

  /**
   * Serial number the certificate must carry; match compares it with compareTo, so only the
   * numeric value matters.
   */
  private BigInteger serialNumber;
  /**
   * Parsed issuer DN criterion. issuerAsString records whether it came from a String, which is
   * what allows match's case-insensitive RFC 2253 fallback.
   */
  private X500Name issuer;
  /**
   * Parsed subject DN criterion, paired with subjectAsString in the same way as issuer and
   * issuerAsString.
   */
  private X500Name subject;
  /**
   * match compares this against the DER output of KeyIdentifier.encode for the certificate's key
   * ID, so it must hold that encoded form, tag and length included.
   */
  private byte subjectKeyIdentifier[];
  /**
   * match compares this against the raw identifier bytes from getIdentifier, not an encoded form,
   * which is different from subjectKeyIdentifier.
   */
  private byte authorityKeyIdentifier[];
  /**
   * Instant that must fall within the certificate's notBefore..notAfter range, both ends
   * inclusive.
   */
  private Date certificateValid;
  /**
   * Instant that must fall within the bounds of the certificate's PrivateKeyUsage extension.
   */
  private Date privateKeyValid;
  /**
   * Algorithm the certificate's public key must use; compared with AlgorithmId.equals.
   */
  private AlgorithmId subjectPublicKeyAlgID;
  private PublicKey subjectPublicKey;
  /**
   * Every index set to true here must also be true in the certificate's key usage bits; false
   * entries impose nothing.
   */
  private boolean keyUsage[];
  /**
   * Parsed [Integer type, GeneralNameInterface] pairs that match reads; entries are appended
   * together with subjectAlternativeNamesFromApp, so the two lists stay index-aligned.
   */
  private ArrayList subjectAlternativeNames;
  /**
   * The caller's [Integer type, String or byte[] copy] pairs, handed back as copies by
   * getSubjectAlternativeNames.
   */
  private ArrayList subjectAlternativeNamesFromApp;
  private boolean issuerAsString;
  private boolean subjectAsString;
  /**
   * When set, only a certificate equal to this one under equals can match.
   */
  private X509Certificate certificate;
  
  /**
   * Slot 0 holds the permitted subtrees and slot 1 the excluded ones, and either slot may be null.
   * A null array disables the selector's own name-constraint check.
   */
  private GeneralSubtrees nameConstraints[];
  /**
   * Copy of the DER bytes given to setNameConstraints, returned (cloned) by getNameConstraints.
   */
  private byte baNameConstraints[] = null;
  /**
   * -1 disables the check and -2 rejects certificates whose issuer and subject DNs are equal. A
   * value of 0 or more requires the certificate's getBasicConstraints to be at least that value.
   */
  private int basicConstraints;
   
  /**
   * Chooses between all-names and any-name matching for subjectAlternativeNames in match.
   */
  private boolean matchAllNames;

  /**
   * Parsed [type, name] pairs tested against a certificate's own NameConstraints extension; kept
   * aligned with pathToNamesFromApp.
   */
  private ArrayList pathToNames;
  /**
   * The caller's [type, String or byte[]] pairs, returned as copies by getPathToNames.
   */
  private ArrayList pathToNamesFromApp;

  //for cert extension verification.
  private Set policy;
  /**
   * ObjectIdentifiers that must all appear in the certificate's extended key usage; an empty set
   * is not checked.
   */
  private Set keyPurposeSet;


  /**
   * Passes null, -1 or true to each setter so every criterion starts unset, with all-names
   * matching on. None of these arguments reaches a throwing path, so the empty catch is there only
   * because of the setters' declared IOException.
   */
  public X509CertSelector()
  {
    try {
        setCertificate(null);              //certificateEquals
        setExtendedKeyUsage(null);            //keyPurposeSet
        setSerialNumber(null);
        setIssuer((byte[]) null);             //issuer
        setSubject((byte[]) null);            //subject
        setSubjectKeyIdentifier(null);
        setAuthorityKeyIdentifier(null);
        setCertificateValid(null);
        setPrivateKeyValid(null);
        setSubjectPublicKeyAlgID(null);
        setSubjectPublicKey((PublicKey) null);
        setKeyUsage(null);
        setSubjectAlternativeNames(null);
        setNameConstraints(null);
        setBasicConstraints(-1);
        setPolicy(null);
        setPathToNames(null);
        setMatchAllSubjectAltNames(true);
    }
    catch (IOException e) {
    }
  }
                    
  /**
   * Copies through the two's-complement byte form, which gives a distinct BigInteger with the same
   * value.
   */
  public void setSerialNumber(BigInteger serial) {
     serialNumber = (serial == null ? null :
                                 new BigInteger(serial.toByteArray()));
  }

  /**
   * Parses the DN text, and a malformed name throws IOException. Marking the criterion as
   * string-sourced lets match retry a failed comparison case-insensitively on the RFC 2253 forms.
   */
  public void setIssuer(String issuer) throws IOException {
     this.issuer = (issuer == null ? null : new X500Name(issuer));
     issuerAsString = true;

  }

  /**
   * An issuer given as DER bytes clears issuerAsString, so match requires exact X500Name equality
   * with no string fallback.
   */
  public void setIssuer(byte[] issuerDER) throws IOException {
     this.issuer = (issuerDER == null ? null : new X500Name(issuerDER));
     issuerAsString = false;
  }

  /**
   * Converts through the principal's DER encoding and leaves issuerAsString as it was; an encoding
   * failure clears the criterion instead of throwing.
   */
  void setIssuer(X500Principal issuer) {
      try {
          this.issuer = issuer != null ? new X500Name(issuer.getEncoded())
                                          : null;
      } catch (IOException e) {
          // should not occur
          this.issuer = null;
      }
  }

  /**
   * Stores the given X500Name itself, not a copy, and leaves issuerAsString unchanged.
   */
  void setIssuer(X500Name issuer) {
    this.issuer = issuer;
  }

  /**
   * Like the String issuer setter: the name is parsed here, and subjectAsString is set to enable
   * match's RFC 2253 fallback.
   */
  public void setSubject(String subject) throws IOException {
     this.subject = (subject == null ? null : new X500Name(subject));
     subjectAsString = true;
  }

  /**
   * A DER subject clears subjectAsString, so only exact X500Name equality matches.
   */
  public void setSubject(byte[] subjectDER) throws IOException {
     this.subject = (subjectDER == null ? null : new X500Name(subjectDER));
     subjectAsString = false;
  }

  /**
   * Goes through the principal's encoding without touching subjectAsString; on IOException the
   * criterion becomes null.
   */
  void setSubject(X500Principal subject) {
      try {
          this.subject = subject != null ? new X500Name(subject.getEncoded())
                                          : null;
      } catch (IOException e) {
          // should not occur
          this.subject = null;
      }
  }

  /**
   * Stores the caller's X500Name itself, not a copy.
   */
  void setSubject(X500Name subject) {
     this.subject = subject;
  }


  /**
   * The clone means later changes to the caller's array don't alter the criterion.
   */
  public void setSubjectKeyIdentifier(byte[] subjectKeyID) {
     subjectKeyIdentifier = (subjectKeyID == null ? null :
                                             subjectKeyID.clone());
  }

  public void setAuthorityKeyIdentifier(byte[] authorityKeyID)  {
     authorityKeyIdentifier = (authorityKeyID == null ? null :
                               authorityKeyID.clone());
  }   

  /**
   * Stored by reference; match tests it with equals against the certificate it is given, before
   * any conversion.
   */
  public void setCertificate(X509Certificate cert) {
     certificate = cert;
  }

  /**
   * Copies the Date through its millisecond value, so the caller's object can change later without
   * effect.
   */
  public void setCertificateValid(Date certValid)  {
     certificateValid = (certValid == null ? null :
                                             new Date(certValid.getTime()));
  }

  /*
   * Sets the ExtendedKeyUsage OIDs. When the matching criterion is
   * set, the X509Certificates processed by <code>match</code> must support
   * the specified key purposes.<p>
   * The argument is a Set of <code>String</code> objects, one OID
   * per KeyPurposeID,
   * e.g. {"1.3.6.1.5.5.7.3.3", "1.3.6.1.5.5.7.3.1"}
   */
  public void setExtendedKeyUsage(Set keyPurposeSet)  throws IOException {
     // Each element is checked and converted into a local set before the field is replaced, so a
     // non-String or invalid OID throws and leaves the previous criterion in place.
     if (keyPurposeSet != null) {
        HashSet temp = new HashSet();
        Iterator iter = keyPurposeSet.iterator();
        while (iter.hasNext()) {
           Object o = iter.next();
           if (! (o instanceof String)) {
               throw new IOException("all elements in the keyPurposeSet must " +
                                     "be String");
           }
           ObjectIdentifier oid;
           try {
             oid = new ObjectIdentifier((String) o);
           }
           catch (Exception e) {
             throw new IOException("invalid OID " + o.toString());
           }
           // Stored as ObjectIdentifier so match can look each one up directly in the
           // certificate's key-purpose vector; getExtendedKeyUsage turns them back into strings.
           temp.add(oid);
        }
        this.keyPurposeSet = temp;
     }
     else {
         this.keyPurposeSet = null;
     }
  }

   public void setPrivateKeyValid(Date privateKeyValid)  {
     // Copied through getTime for the same reason as certificateValid.
     this.privateKeyValid = (privateKeyValid == null ? null :
                                 new Date(privateKeyValid.getTime()));
  } 

  /**
   * Wraps the parsed OID in an AlgorithmId for comparison in match; any parse failure is reported
   * as IOException naming the OID, and null clears the criterion.
   */
  public void setSubjectPublicKeyAlgID(String oid) throws IOException  {
     if (oid != null) {
         try {
             subjectPublicKeyAlgID = new AlgorithmId(new ObjectIdentifier(oid));
         }
         catch (Exception e) {
             throw new IOException("invalid OID: " + oid);
         }
     } else {
         subjectPublicKeyAlgID = null;
     }
  }

  public void setSubjectPublicKey(PublicKey key)  {
     // Kept by reference; match compares only the key's encoding.
     subjectPublicKey = key;
  }

  /**
   * Decodes the DER key from a copy of the bytes into an X509Key. An InvalidKeyException is
   * rethrown as IOException with the same message, and the field is assigned only after decoding
   * succeeds.
   */
  public void setSubjectPublicKey(byte[] keyDER)  throws IOException {
     if (keyDER == null) {
        subjectPublicKey = null;
     }
     else {
        X509Key key = new X509Key();
        try {
            key.decode(new ByteArrayInputStream(keyDER.clone()));
        }
        catch (InvalidKeyException e) {
           throw new IOException(e.getMessage());
        }
        subjectPublicKey = key;
     }
  }

  public void setKeyUsage(boolean[] keyUsage)  {
     // Cloned, so later edits to the caller's array don't change which bits are required.
     this.keyUsage = (keyUsage == null ? null : keyUsage.clone());
  }

  public void setMatchAllSubjectAltNames(boolean matchAllNames)  {
     // true requires every subjectAlternativeNames entry to be found in the certificate; false
     // requires only one.
     this.matchAllNames = matchAllNames;
  }


  /**
   * Creates both name lists anew, then requires each entry to be a List whose first element is an
   * Integer type from 0 to 8 and whose second is a byte[] or a String; elements after the second
   * are ignored. A null or empty collection clears the criterion. If an entry fails, the lists
   * keep the entries added before it.
   */
  public void setSubjectAlternativeNames(Collection alternativeNames) throws IOException  {
     if (alternativeNames != null && alternativeNames.size() > 0) {
        Iterator iter = alternativeNames.iterator();
        subjectAlternativeNames = new ArrayList();
        subjectAlternativeNamesFromApp = new ArrayList();
        while (iter.hasNext()) {
           Object entry = iter.next();
           if (! (entry instanceof List)) {
               throw new IOException("each entry of names should be instance of List");
           }
           List temp = (List) entry;
           if (temp.size() < 2) {
               throw new IOException("each entry of names should contain " +
                                                        "two elements");
           }
           Object o = temp.get(0);
           if (! (o instanceof Integer)) {
               throw new IOException("first element in each entry of names " +
                                                 "should be an Integer");
           }
           int i = ((Integer) o).intValue();
           // Range check only; the String parser accepts fewer types than the byte parser, so some
           // types in range can still fail there.
           if ((i < 0) || (i > 8)) {
               throw new IOException("name type not 0-8");
           }
           o = temp.get(1);
           if (o instanceof byte[]) {
               addSubjectAlternativeName(i, (byte[]) o);
           }
           else if (o instanceof String) {
               addSubjectAlternativeName(i, (String) o);
           }
           else {
               throw new IOException("second element in each entry of names " +
                                                 "should be a byte array or a String");
           }
        }
     }
     else {
         subjectAlternativeNamesFromApp = null;
         subjectAlternativeNames = null;
     }
  }

  public void addSubjectAlternativeName(int type, String name) throws IOException  {
     if (name == null) {
         throw new IOException ("name is null");
     }

     // Both lists are created together so their indexes stay aligned.
     if (subjectAlternativeNames == null) {
        subjectAlternativeNamesFromApp = new ArrayList();
        subjectAlternativeNames = new ArrayList();
     }

     List newtemp = new ArrayList();
     newtemp.add(new Integer(type));
     newtemp.add(name);

     // The name is parsed before either list is updated, so a name that fails adds nothing.
     List temp = processGeneralName(type, name);
     subjectAlternativeNames.add(temp);
     subjectAlternativeNamesFromApp.add(newtemp);
  }

  /**
   * Two separate copies are taken, one stored for getSubjectAlternativeNames and one given to the
   * parser, so later changes to the caller's array reach neither.
   */
  public void addSubjectAlternativeName(int type, byte [] name) throws IOException  {
     if (name == null) {
         throw new IOException ("name is null");
     }

     if (subjectAlternativeNames == null) {
        subjectAlternativeNames = new ArrayList();
        subjectAlternativeNamesFromApp = new ArrayList();
     }

     List newtemp = new ArrayList();
     newtemp.add(new Integer(type));
     newtemp.add(name.clone());

     List temp = processGeneralName(type, name.clone());
     subjectAlternativeNames.add(temp);
     subjectAlternativeNamesFromApp.add(newtemp);
  }

  /**
   * Parses the DER value through a NameConstraintsExtension built with criticality TRUE, then
   * stores its permitted subtrees in slot 0 and its excluded subtrees in slot 1. An existing array
   * is reused, and null clears both the bytes and the array.
   */
  public void setNameConstraints(byte[] bytes) throws IOException  {
     if (bytes != null) {
        baNameConstraints = bytes.clone();
        if (nameConstraints == null) {
           nameConstraints = new GeneralSubtrees[2];
        }
        NameConstraintsExtension temp = new NameConstraintsExtension(Boolean.TRUE,
                                                                     bytes);
        GeneralSubtrees perm = (GeneralSubtrees) temp.get("permitted_subtrees");
        GeneralSubtrees excl = (GeneralSubtrees) temp.get("excluded_subtrees");
        nameConstraints[0] = perm;
        nameConstraints[1] = excl;
     }
     else {
        baNameConstraints = null;
        nameConstraints = null;
     }

  }

  public void setBasicConstraints(int minMaxPathLen)  {
     // -2 and -1 are the two special values; anything lower is rejected with
     // IllegalArgumentException rather than IOException.
     if (minMaxPathLen < -2) {
        throw new IllegalArgumentException("Max path length < -2");
     }
     basicConstraints = minMaxPathLen;
  }

   public void setPolicy(Set certPolicySet)  throws IOException {
     // Builds the OID set before replacing the field, so a bad element throws and keeps the old
     // policy. An empty input set is kept as an empty set, which match reads as "any policy".
     if (certPolicySet != null) {
        HashSet temp = new HashSet();
        Iterator iter = certPolicySet.iterator();
        while (iter.hasNext()) {
           Object o = iter.next();
           if (! (o instanceof String)) {
               throw new IOException("all elements in the Set must be String");
           }
           ObjectIdentifier oid;
           try {
              oid = new ObjectIdentifier((String) o);
           }
           catch (Exception e) {
              throw new IOException("invalid OID: " + o.toString());
           }
           temp.add(oid);
        }
        this.policy = temp;
     }
     else {
       this.policy = null;
     }
  }

  /**
   *The default object is initialized to null.
   */
  public void setPathToNames(Collection names) throws IOException  {
     // Same entry checks as setSubjectAlternativeNames: List entries of an Integer type 0-8 and a
     // String or byte[] value. A null or empty collection turns the criterion off, and a failing
     // entry leaves the earlier entries in place.
     if (names != null && names.size() > 0) {
        Iterator iter = names.iterator();
        pathToNames = new ArrayList();
        pathToNamesFromApp = new ArrayList();
        while (iter.hasNext()) {
           Object entry = iter.next();
           if (! (entry instanceof List)) {
               throw new IOException("each entry of names should be instance of List");
           }
           List temp = (List) entry;
           if (temp.size() < 2) {
               throw new IOException ("each entry of names should contain two elements");
           }
           Object o = temp.get(0);
           if (! (o instanceof Integer)) {
               throw new IOException("first element in each entry of names should be an Integer");
           }
           int i = ((Integer) o).intValue();
           if ((i < 0) || (i > 8)) {
              throw new IOException("name type not 0-8");
           }
           o = temp.get(1);
           if (o instanceof byte[]) {
              addPathToName(i, (byte[]) o);
           }
           else if (o instanceof String) {
              addPathToName(i, (String) o);
           }
           else {
              throw new IOException("second element in each entry of names should be a byte array or a String");
           }
        }
     }
     else {
         pathToNames = null;
         pathToNamesFromApp = null;
     }
  }

  //sets pathToNames from internal GeneralNameInterface objects, reading
  //their type and DER encoding through reflection
  void setPathToNamesInternal(Set names) {
    // Both platform classes are looked up by name; if either is missing, the method returns
    // without touching pathToNames.
    Class generalNameInterfaceClass = null;
    try {
      generalNameInterfaceClass = Class.forName("sun.security.x509.GeneralNameInterface");
    }
    catch (ClassNotFoundException cnfe) {
     if (X509CertSelector.debug != null) {
          System.out.println("X509CertSelector.setPathToNamesInternal: sun.security.x509.GeneralNameInterface not found");
      }
      return;
    }

    Class derOutputStreamClass = null;
    try {
      derOutputStreamClass = Class.forName("sun.security.util.DerOutputStream");
    }
    catch (ClassNotFoundException cnfe) {
      if (X509CertSelector.debug != null) {
          System.out.println("X509CertSelector.setPathToNamesInternal: sun.security.util.DerOutputStream not found");
      }
      return;
    }

    // A null parameter-type array makes getMethod look up the no-argument getType, and the same
    // null passed to invoke means no arguments.
    final Class[] noArgs = null;
    final Class gnClass = generalNameInterfaceClass;
    Method getTypeMethod = getMethod(gnClass, "getType", noArgs); 
    if (getTypeMethod == null) {
        if (X509CertSelector.debug != null) {
             System.out.println("X509CertSelector.setPathToNamesInternal: cannot find getType() method");
         }
        return;
    }

    Class[] args = new Class[]{derOutputStreamClass};
    Method encodeMethod = getMethod(gnClass, "encode", args);
    if (encodeMethod == null) {
        if (X509CertSelector.debug != null) {
          System.out.println("X509CertSelector.setPathToNamesInternal: cannot find encode() method");
        }
        return;
    }

    // Both lists are replaced before the loop, so any early return inside it leaves them holding
    // only the names processed so far.
    pathToNames = new ArrayList();
    pathToNamesFromApp = new ArrayList();
    Iterator iter = names.iterator();
    while (iter.hasNext())  {
        Object o = iter.next();
        if (!(gnClass.isInstance(o))) {
          if (X509CertSelector.debug != null) {
              System.out.println("X509CertSelector.setPathToNamesInternal: objects in the set are not GeneralNameInterface");
          }
          return;
        }
        Object intObj = null;
        Object derObj = null;

        try {
          // A fresh output stream for each name, so each encoding starts empty.
          derObj = derOutputStreamClass.newInstance();
        }
        catch (InstantiationException ie) {
          if (X509CertSelector.debug != null) 
              System.out.println("X509CertSelector.setPathToNamesInternal: " + ie.toString());
          return;
        }
        catch (IllegalAccessException iae) {
          if (X509CertSelector.debug != null) 
              System.out.println("X509CertSelector.setPathToNamesInternal:" + iae.toString());
          return;
        }

        try {
          intObj = getTypeMethod.invoke(o, noArgs);
          Object derArg[] = new Object[]{derObj};
          encodeMethod.invoke(o, derArg);

        }
        catch (IllegalAccessException iae) {
          if (X509CertSelector.debug != null) {
             System.out.println("X509CertSelector.setPathToNamesInternal: " + iae.toString());
          }
          return;
        }
        catch (InvocationTargetException ite) {
          if (X509CertSelector.debug != null) {
              System.out.println("X509CertSelector.setPathToNamesInternal: " + ite.toString());
           }
          return;
        }

        byte byteArray[] = null;

        // The encoded bytes are read through ByteArrayOutputStream, so the stream class must
        // extend it; otherwise processing stops.
        if (intObj instanceof Integer) {
            int type = ((Integer) intObj).intValue();
            if (derObj instanceof ByteArrayOutputStream) {
                byteArray = ((ByteArrayOutputStream) derObj).toByteArray();
            }
            else {
                if (X509CertSelector.debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: sun.security.util.DerOutputStream not a ByteArrayOutputStream");
                }
                return;
            }
            //update pathToNamesFromApp
            List pathTemp = new ArrayList();
            pathTemp.add(intObj);
            pathTemp.add(byteArray);
            pathToNamesFromApp.add(pathTemp);

            //update pathToNames
            List tempUpdate = new ArrayList();
            tempUpdate.add(intObj);
            GeneralNameInterface tempGeneralName = getGNS(type, byteArray);
            tempUpdate.add(tempGeneralName);
            pathToNames.add(tempUpdate);
        }
        else {
          if (X509CertSelector.debug != null) {
              System.out.println ("X509CertSelector.setPathToNamesInternal: fail to getType");
          }
          return;
        }
    }
  }

  /**
   * Wraps the bytes in a DerValue and builds the name class chosen by the type number. A bad DER
   * value, a failed name constructor or an unknown type each give null instead of throwing.
   */
  private GeneralNameInterface getGNS(int type, byte [] b) {
    GeneralNameInterface name = null;
    DerValue val = null;

    try {
        val = new DerValue(b);
    }
    catch (IOException ioe) {
        if (X509CertSelector.debug != null) {
            System.out.println ("X509CertSelector.getGNS: fail to construct DerValue");
        }
        return null;
    }
    //doing some type enforcement
    switch (type) {
        case GeneralNameInterface.NAME_ANY:
             try {
                 name = new OtherName(val);
             }
             catch (IOException ioe) {
                if (X509CertSelector.debug != null) {
                     System.out.println ("X509CertSelector.getGNS: fail to construct othername");
                }
             }
             break;
        case GeneralNameInterface.NAME_RFC822:
             try {
                 name = new RFC822Name(val);
             }
             catch (IOException ioe) {
                if (X509CertSelector.debug != null) {
                    System.out.println ("X509CertSelector.getGNS: fail to construct RFC822name");
                }
             }
             break;
        case GeneralNameInterface.NAME_DNS:
              try {
                  name = new DNSName(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct dnsname");
                  }
              }
              break;
        case GeneralNameInterface.NAME_X400:
              try {
                  name = new X400Address(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct x400address");
                  }
              }
              break;
        case GeneralNameInterface.NAME_DIRECTORY:
              try {
                  name = new X500Name(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct x500name");
                  }
              }
              break;
        case GeneralNameInterface.NAME_EDI:
              try {
                  name = new EDIPartyName(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct ediparty name");
                  }
              }
              break;
        case GeneralNameInterface.NAME_URI:
              try {
                  name = new URIName(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct uri name");
                  }
              }
              break;
        case GeneralNameInterface.NAME_IP:
              try {
                  name = new IPAddressName(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct ip address name");
                  }
              }
              break;
        case GeneralNameInterface.NAME_OID:
              try {
                  name = new OIDName(val);
              }
              catch (IOException ioe) {
                  if (X509CertSelector.debug != null) {
                      System.out.println ("X509CertSelector.getGNS: fail to construct oid name");
                  }
              }
              break;
        default:
              if (X509CertSelector.debug != null) {
                  System.out.println ("X509CertSelector.getGNS: illegal type");
              }
              break;
    }
    return name;
  }
    
  /**
   * Looks up a public method, inherited ones included, inside a privileged block and marks it
   * accessible; a missing method gives null, which callers test for.
   */
  private Method getMethod(final Class clazz, final String methName, final Class[] argTypes) {
    return (Method)AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run() {
                Method meth = null;
                try {
                    meth = clazz.getMethod(methName, argTypes);
                    if (meth != null) {
                        meth.setAccessible(true);
                    }
                }
                catch (NoSuchMethodException nsme) {
                   if (X509CertSelector.debug != null) {
                     System.out.println("X509CertSelector.getMethod: can not find " + methName);
                   }
                }
                return meth;
            }
        }
    );
  }

  /**
   * The name is parsed before either list is touched, so an invalid name throws with both lists
   * unchanged apart from possibly being created empty.
   */
  public void addPathToName(int type, String name) throws IOException  {
     if (name == null) {
         throw new IOException ("name is null");
     }
     if (pathToNames == null) {
         pathToNames = new ArrayList();
         pathToNamesFromApp = new ArrayList();
     }
     List temp = processGeneralName(type, name);
     pathToNames.add(temp);

     List temp1 = new ArrayList(2);
     temp1.add(new Integer(type));
     temp1.add(name);
     pathToNamesFromApp.add(temp1);
  }

  /**
   * Stores one copy of the bytes for getPathToNames and parses another, so the caller's array can
   * change later without effect.
   */
  public void addPathToName(int type, byte [] name) throws IOException  {
     if (name == null) {
         throw new IOException ("name is null");
     }
     if (pathToNames == null) {
         pathToNames = new ArrayList();
         pathToNamesFromApp = new ArrayList();
     }

     List tempFromApp = new ArrayList();
      tempFromApp.add(new Integer(type));
      tempFromApp.add(name.clone());
      List temp = processGeneralName(type, name.clone());
      pathToNames.add(temp);
      pathToNamesFromApp.add(tempFromApp);
  }

  //get accessor methods.
  /*
   * Return the certificateEquals criterion.
   *
   * @return the certificate, not copied
   */
   public X509Certificate getCertificate() {
      // Returns the stored certificate itself, not a copy.
      return certificate;
   }
                         
  /*
   * Return the serialNumber that must be matched or <code>null</code> if no
   * serialNumber criterion is set.
   *
   * @return the serialNumber criterion
   */
   public BigInteger getSerialNumber()  {
      return (serialNumber == null ? null :
                 new BigInteger(serialNumber.toByteArray()));
   }

   public String getIssuerAsString() {
      // Gives the RFC 2253 form, which can be spelled differently from the string passed to
      // setIssuer.
      return (issuer == null ? null : issuer.getRFC2253Name());
   }

   public byte[] getIssuerAsBytes() throws IOException {
      // Any encoding error from getEncoded propagates as IOException; the returned array is a
      // clone.
      return (issuer == null ? null : issuer.getEncoded().clone());
   }

   /**
    * Returns null both when no issuer is set and when the name can't be encoded.
    */
   X500Principal getIssuer() {
      try {
          return (issuer == null ? null : new X500Principal(issuer.getEncoded()));
      } catch (IOException e) {
          return null;
      }
   }

   X500Name getIssuerName() {
      // Returns the stored X500Name itself, so callers share it with the selector.
      return issuer;
   }

   public String getSubjectAsString() {
      // RFC 2253 form of the subject criterion, or null when none is set.
      return (subject == null ? null : subject.getRFC2253Name());
   }

   public byte[] getSubjectAsBytes() throws IOException {
      return (subject == null ? null : subject.getEncoded().clone());
   }

   /**
    * Returns null both when unset and when encoding fails.
    */
   X500Principal getSubject() {
      try {
          return (subject == null ? null : new X500Principal(subject.getEncoded()));
      } catch (IOException e) {
          return null;
      }
   }

   X500Name getSubjectName() {
      // Returns the internal X500Name without copying it.
      return subject;
   }

  /*
   * Return the subjectKeyIdentifier that must be matched or <code>null</code> if 
   * no subjectKeyIdentifier criterion is set.
   * <p>
   * Note that the byte array is cloned to protect against subsequent
   * modification.
   * @return a copy of the subjectKeyIdentifier bytes
   */
   public byte[] getSubjectKeyIdentifier()  {
      return (subjectKeyIdentifier == null ? null :
                       subjectKeyIdentifier.clone());
    }

  /*
   * Return the authorityKeyIdentifier that must be matched or 
   * <code>null</code> if 
   * no authorityKeyIdentifier criterion is set.
   * <p>
   * Note that the byte array is cloned to protect against subsequent
   * modification.
   * @return a copy of the authorityKeyIdentifier bytes
   */
   public byte[] getAuthorityKeyIdentifier() {
      return (authorityKeyIdentifier == null ? null :
                  authorityKeyIdentifier.clone());
   }

  /*
   * Return the certificateValid criterion. The <code>X509Certificate</code>
   * must be valid at the
   * specified date and time in order to be matched. <code>null</code> is
   * returned if no certificateValid criterion is set.
   *
   * <p>Note that the <code>Date</code> returned is cloned to protect against
   * subsequent modifications.
   * @return the certificateValid criterion
   * @see #setCertificateValid
   */
   public Date getCertificateValid() {
      return (certificateValid == null ? null :
                                 new Date(certificateValid.getTime()));
   }

 /*
   * Gets the extendedKeyUsage criterion. The <code>X509Certificate</code>
   * must allow the specified key purposes in order to be matched.
   * If the criterion is <code>null</code>, no extendedKeyUsage check will
   * be done.<p>
   * Note that the returned Set is unmodifiable.
   *
   * @return the extendedKeyUsage criterion in unmodifiable Set
   * @see #setExtendedKeyUsage
   */
   public Set getExtendedKeyUsage() {
      if (keyPurposeSet != null) {
         HashSet temp = new HashSet();
         Iterator iter = keyPurposeSet.iterator();
         while (iter.hasNext()) {
            ObjectIdentifier oid = (ObjectIdentifier) iter.next();
            // Converts back to dot-delimited strings, so the result compares equal to a set of OID
            // strings, not to the stored ObjectIdentifiers.
            temp.add(oid.toString());
         }
         return Collections.unmodifiableSet(temp);
      }
      else {
          return null;
      }
   }

 /*
   * Return the privateKeyValid criterion. The <code>X509Certificate</code>
   * must allow the specified date and time within the PrivateKeyUsePeriod
   * time in order to be matched.
   * If the criterion is <code>null</code>, no privateKeyValid check will
   * be done.<p>
   *
   * <p>Note that since the PrivateKeyUsePeriod processing requires a
   * certificate that contains a PrivateKeyUsePeriod extension,
   * certificates that do not contain such an extension
   * will not be matched.
   *
   * <p>Note that the <code>Date</code> returned is cloned to protect against
   * subsequent modifications.
   * @return the privateKeyValid criterion
   * @see #setPrivateKeyValid
   */
   public Date getPrivateKeyValid()  {
     return ((privateKeyValid == null) ? null :
            new Date(privateKeyValid.getTime()));
  } 

  /*
   * Return the subjectPublicKeyAlgID criterion. The X509Certificate
   * must contain a subject public key with the specified algorithm OID in  
   * order to be matched. If the criterion is <code>null</code>, no 
   * subjectPublicKeyAlgID check will be done.<p>
   * The returned OID is in the dot-delimited string format.
   *
   * @return the subjectPublicKeyAlgID criterion
   * @see #setSubjectPublicKeyAlgID
   */
  public String getSubjectPublicKeyAlgID()  {
     return ((subjectPublicKeyAlgID == null) ? null :
                       (subjectPublicKeyAlgID.getOID().toString()));
  } 

  /*
   * Return the subjectPublicKey criterion. The <code>X509Certificate</code>
   * must contain a subject public key that matches the specified public key
   * in order to be matched. When the criterion is <code>null</code>, no 
   * subjectPublicKey check will be done.<p>
   *
   * Note that the caller should not modify the public key. 
   *
   * @return the subjectPublicKey criterion
   * @see #setSubjectPublicKey
   */
  public PublicKey getSubjectPublicKey()  {
     return subjectPublicKey;
  }

  /*
   * Return the keyUsage criterion. The <code>X509Certificate</code> must
   * allow the specified keyUsage values in order to be matched. 
   * If the criterion is <code>null</code>, no keyUsage check will be done.<p>
   * <p>Note that the boolean array returned is cloned to protect against
   * subsequent modifications.
   *
   * @return the keyUsage criterion
   * @see #setKeyUsage
   */
   public boolean[] getKeyUsage() {
        return ((keyUsage != null) ? keyUsage.clone() :
                                                               null);
   }

  /*
   * Returns the matchAllSubjectAltNames flag.
   *
   * @return true if match all subjectAlternativeNames, otherwise return false.
   * @see #setMatchAllSubjectAltNames
   */
  public boolean getMatchAllSubjectAltNames()  {
     return matchAllNames;
  }

  /*
   * Gets the SubjectAlternativeNames criterion.  If the
   * criterion is not set, <code>null</code> is returned.  If
   * the criterion is set, a copy of it is returned as a Collection of 
   * List of altName/value pair. The altName is an Integer from 0 to 8;
   * the value is the String or a copy of the byte array it was added with.
   * 
   * @return collection of subject alternative names as List of altName/value pair, or null if the criterion is not set.
   * @see #setSubjectAlternativeNames
   */
   public Collection getSubjectAlternativeNames() {
        if (subjectAlternativeNamesFromApp != null) {
            List temp = new ArrayList();
            Iterator iter = subjectAlternativeNamesFromApp.iterator();
            while (iter.hasNext()) {
               // The cast holds for every pair built by the add methods, each of which is an
               // ArrayList.
               ArrayList oldList = (ArrayList) iter.next();
               List newList = new ArrayList(2);
               newList.add(oldList.get(0));
               Object o = oldList.get(1);
               if (o instanceof byte[]) {
                   newList.add(((byte[]) o).clone());
               }
               else {
                   newList.add(o);
               }
               temp.add(newList);
          }
           return temp;
        }
        else {
            return null;
         }
   }

    /*
      * Gets the NameConstraints criterion.<p>
      *
      * Note that the byte array returned is cloned to protect against
      * subsequent modifications.
      *
      * @return the nameConstraints criterion
      * @see #setNameConstraints
      */
    public byte[] getNameConstraints() {
       return (baNameConstraints != null ?
                                    baNameConstraints.clone() :
                                    null);
    }

   /* 
    * Gets the minimal constraint specified for the path length in 
    * BasicContraints extension.
    * 
    * @return value of the path length specified in the BasicConstraints 
    *         extension
    * @see #setBasicConstraints
    */
    public int getBasicConstraints()  {
        return basicConstraints;
    }

   /*
    * Gets the policy criterion.
    *
    * @return immutable set of CertPolicyOIDs as String object, 
    *         or null if the policy criterion is not set
    * @see #setPolicy
    */
  public Set getPolicy() {
     if (policy != null) {
         HashSet temp = new HashSet();
         Iterator iter = policy.iterator();
         while (iter.hasNext()) {
            // Converts each ObjectIdentifier back to its string form, as getExtendedKeyUsage does.
            temp.add(((ObjectIdentifier) iter.next()).toString());
         }
         return Collections.unmodifiableSet(temp);
     }
     else return null;
  }

  /*
   * Gets the pathToNames criterion. Note that a deep copy is performed on
   * the collection to protect against subsequent modifications.
   * <p>
   * Each entry is a List of altName/value pair. The altName is an Integer
   * from 0 to 8; the value is the String or a copy of the byte array it
   * was added with.
   * </p>
   * 
   * @return collection of names as List of altName/value pair, or null if the criterion is not set.
   * @see #setPathToNames
   */
  public Collection getPathToNames() {
        if (pathToNamesFromApp != null) {
            List temp = new ArrayList();
            Iterator iter = pathToNamesFromApp.iterator();
            while (iter.hasNext()) {
                ArrayList oldList = (ArrayList) iter.next();
                List newList = new ArrayList(2);
                newList.add(oldList.get(0));
                Object o = oldList.get(1);
                if (o instanceof byte[]) {
                    newList.add(((byte[]) o).clone());
                }
                else {
                    newList.add(o);
                }
                temp.add(newList);
             }
             return temp;
         }
         else {
            return null;
         }
  }

  public String toString() {
     // Builds a multi-line dump through the public getters, so it shows copies and string forms
     // rather than the parsed internal objects; byte criteria go through dumpBA as hex.
     StringBuffer sb = new StringBuffer();
     sb.append("X509CertSelector: [\n");
     sb.append("    AuthorityKeyIdentifier:");
         dumpBA(getAuthorityKeyIdentifier(), sb);
     
     sb.append("\n    BasicConstraints:");
     sb.append(getBasicConstraints());

     sb.append("\n    CertificateEquals:");
     sb.append(getCertificate());

     sb.append("\n    CertificateValid:");
     sb.append(getCertificateValid());

     sb.append("\n    ExtendedKeyUsage:");
     sb.append(getExtendedKeyUsage());

     sb.append("\n    IssuerAsString:");
     sb.append(getIssuerAsString());

     sb.append("\n    KeyUsage:");
     boolean[] bools = getKeyUsage();
     // An empty key usage array prints as null, the same as an unset one.
     if (bools == null || bools.length == 0) {
         sb.append("null");
     } else {
         sb.append(bools[0]);
         for (int i=1; i<bools.length; i++) {
             sb.append(", ");
             sb.append(bools[i]);
         }
     }

     sb.append("\n    MatchAllSubjectAltNames:");
     sb.append(getMatchAllSubjectAltNames());

     sb.append("\n    NameConstraints:");
     dumpBA(getNameConstraints(), sb);

     sb.append("\n    PathToNames:");
     sb.append(getPathToNames());

     sb.append("\n    Policy:");
     sb.append(getPolicy());

     sb.append("\n    PrivateKeyValid:");
     sb.append(getPrivateKeyValid());

     sb.append("\n    SerialNumber:");
     sb.append(getSerialNumber());

     sb.append("\n    SubjectAlternativeNames:");
     sb.append(getSubjectAlternativeNames());

     sb.append("\n    SubjectAsString:");
     sb.append(getSubjectAsString());

     sb.append("\n    SubjectKeyIdentifier:");
     dumpBA(getSubjectKeyIdentifier(), sb);

     sb.append("\n    SubjectPublicKey:");
     sb.append(getSubjectPublicKey());

     sb.append("\n    SubjectPublicKeyAlgID:");
     sb.append(getSubjectPublicKeyAlgID());

     sb.append("\n]");
     return sb.toString();
  }


    /**
     * Appends "null" for a missing array; otherwise it appends a newline and then HexDumpEncoder's
     * multi-line dump.
     */
    private void dumpBA(byte[] bytes, StringBuffer sb) {
	if (bytes == null) {
	    sb.append("null");
	} else {
	    HexDumpEncoder encoder = new HexDumpEncoder();
	    sb.append("\n");
	    sb.append(encoder.encodeBuffer(bytes));
	}
    }

  /*
   * Decides whether a <code>Certificate</code> should
   * be selected.
   *
   * @param cert the <code>Certificate</code> to be checked
   * @return <code>true</code> if the <code>Certificate</code>
   * should be selected, <code>false</code>
   * otherwise
   */
   public boolean match(Certificate cert)  {
    X509CertImpl xcert = null;
 
    // Null and non-X.509 certificates are rejected before any criterion is looked at.
    if (cert == null) {
        return false;
    }
    if (!(cert instanceof X509Certificate) ) {
        if (X509CertSelector.debug != null) {
              System.out.println("X509CertSelector.match not X509Certificate");
        }
        return false;
    }

    // Other X509Certificate classes are re-parsed from their encoding into X509CertImpl so their
    // extensions can be read by name; a parse failure means no match.
    if (cert instanceof X509CertImpl) {
        xcert = (X509CertImpl) cert;
    } else {
      try {
         xcert = new X509CertImpl(((X509Certificate) cert).getEncoded());
      } catch (CertificateException e) {
         if (X509CertSelector.debug != null) {
             System.out.println("X509CertSelector.match exception");
             e.printStackTrace();
         }
         return false;
      }
    }

    if (debug != null) {
        System.out.println("X509CertSelector.match(SN: "
            + xcert.getSerialNumber().toString(16)
            + "\n  Issuer: " + xcert.getIssuerDN()
            + "\n  Subject: " + xcert.getSubjectDN() + ")");
    }

    // The certificate criterion is compared with the caller's object, not with the converted copy.
    if (certificate != null && !certificate.equals(cert))  {
       if (X509CertSelector.debug != null) {
            System.out.println("X509CertSelector.match: certs don't match");
       }
       return false;
    }

    if (serialNumber != null) {
        // compareTo tests numeric value only, so different BigInteger instances with the same
        // value match.
        if (serialNumber.compareTo(xcert.getSerialNumber()) != 0) {
            if (X509CertSelector.debug != null) {
                  System.out.println("X509CertSelector.match: serial numbers don't match");
            }
            return false;
        }
    }


    if (issuer != null) {
      // Exact X500Name equality is tried first. If it fails, a byte- or principal-set issuer fails
      // outright, while a String-set issuer gets a second, case-insensitive comparison of the two
      // RFC 2253 strings.
      if (!issuer.equals(xcert.getIssuerDN())) {
         if (X509CertSelector.debug != null) {
               System.out.println("X509CertSelector.match: issuer DNs don't match");
         }
         if (issuerAsString == false) { 
            return false;
         }
         //an issuer set as a String is also compared case-insensitively in RFC 2253 form
        if (!issuer.getRFC2253Name().equalsIgnoreCase
               (((X500Name) xcert.getIssuerDN()).getRFC2253Name())) {
            return false;
         }
      }
    }

    if (subject != null) {
      // Same two-step test as the issuer: exact equality, then for a String-set subject a
      // case-insensitive RFC 2253 comparison.
      if (!subject.equals(xcert.getSubjectDN())) {
        if (X509CertSelector.debug != null) {
         System.out.println("X509CertSelector.match: subject DNs don't match");
        }
        if (subjectAsString == false) { 
            return false;
         }
        if (!subject.getRFC2253Name().equalsIgnoreCase
               (((X500Name) xcert.getSubjectDN()).getRFC2253Name())) {
            return false;
        }
      }
    }

    // Any failure to read the SubjectKeyIdentifier extension means no match, including its
    // absence, which reaches the NullPointerException handler.
    if (subjectKeyIdentifier != null) {
      try {
        SubjectKeyIdentifierExtension subjectKeyIDExt = 
                (SubjectKeyIdentifierExtension) 
                xcert.get("x509.info.extensions.SubjectKeyIdentifier");
        KeyIdentifier keyID = 
                (KeyIdentifier) subjectKeyIDExt.get("key_id");
        // The key ID is re-encoded as DER so the comparison covers the whole encoded value. A
        // criterion holding only the bare identifier bytes would not be equal.
        DerOutputStream derOut = new DerOutputStream();
        keyID.encode(derOut);
        byte[] octString = derOut.toByteArray();

        if (!Arrays.equals(subjectKeyIdentifier, octString)) { 
          if (X509CertSelector.debug != null) {
	     System.out.println("X509CertSelector.match: subject key IDs don't match");
          }
          return false; 
        }
      } catch (IOException ex) {
        if (X509CertSelector.debug != null) 
            System.out.println("X509CertSelector.match: exception in subject key ID check");
	return false;
      } catch (java.lang.NullPointerException e) {
        if (X509CertSelector.debug != null)
             System.out.println("X509CertSelector.match: no subject key ID extension");
        return false;
      } catch (CertificateParsingException e) {
	if (X509CertSelector.debug != null) 
            System.out.println("X509CertSelector.match: subjectKeyIdentifier extension parsing exception");
	return false;
      }
    }

    if (authorityKeyIdentifier != null) {
      try {
        AuthorityKeyIdentifierExtension authKeyIDExt = 
               (AuthorityKeyIdentifierExtension) 
                xcert.get("x509.info.extensions.AuthorityKeyIdentifier");
        KeyIdentifier keyID = 
                (KeyIdentifier) authKeyIDExt.get("key_id");
        // Unlike the subject key check, the bare identifier bytes are compared here; a missing
        // extension or key_id ends in the NullPointerException handler.
        byte[] octString = keyID.getIdentifier();
        if (!Arrays.equals(authorityKeyIdentifier, octString)) {
          if (X509CertSelector.debug != null) {
              System.out.println("X509CertSelector.match: authority key IDs don't match");
          }
          return false; 
        }
      } catch (IOException ex) {
        if (X509CertSelector.debug != null) {
            System.out.println("X509CertSelector.match: exception in authority key ID check");
        }
	return false;
      } catch (java.lang.NullPointerException e) {
        if (X509CertSelector.debug != null) {
            System.out.println("X509CertSelector.match: no authority key ID extension");
        }
        return false;
      } catch (CertificateParsingException e) {
	if (X509CertSelector.debug != null)  {
              System.out.println("X509CertSelector.match: authorityKeyIdentifier extension parsing exception");
        }
	return false;
      }
    }

    if (certificateValid != null)  {
       // before and after are strict, so a date exactly equal to notBefore or notAfter passes.
       if (certificateValid.before(xcert.getNotBefore()) ||
           certificateValid.after(xcert.getNotAfter())) {
          if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: certificate not within validity date");
          }
          return false;
          }
    }

    if (privateKeyValid != null) {
      try {
        // A missing extension leaves privateKeyUsage null. Each get below then throws
        // NullPointerException, which is swallowed, so both bounds stay null and the check fails.
        PrivateKeyUsageExtension privateKeyUsage = (PrivateKeyUsageExtension) xcert.get("x509.info.extensions.PrivateKeyUsage");
        Date privateKeyUsageNotBefore = null;
        Date privateKeyUsageNotAfter = null;
        try {
              privateKeyUsageNotBefore = (Date)privateKeyUsage.get("not_before");
        }
        //this field might return exception if it's not available.
        catch (CertificateException e) {
        }
        catch (NullPointerException e) {
        }
        try {
              privateKeyUsageNotAfter = (Date)privateKeyUsage.get("not_after");
        }
        //this field might return exception if it's not available.
        catch (CertificateException e) {
        }
        catch (NullPointerException e) {
        }
        // At least one bound must be present. Each bound that is present is enforced on its own
        // and inclusively, so a certificate with only not_after accepts every earlier instant.
        if (privateKeyUsageNotBefore == null && privateKeyUsageNotAfter == null) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: private key usage not within validity date");
            }
            return false;
        }
        if (privateKeyUsageNotBefore != null && privateKeyValid.before(privateKeyUsageNotBefore)) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: private key usage not within validity date");
            }
            return false;
        }
        if (privateKeyUsageNotAfter != null && privateKeyValid.after(privateKeyUsageNotAfter)) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: private key usage not within validity date");
            }
            return false;
        }
      }
      catch (NullPointerException e) {
         if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: NullPointerException in private key usage check; X509CertSelector: ");
                e.printStackTrace();
         }
         return false;
      }
      catch (CertificateParsingException e) {
        if (X509CertSelector.debug != null)  {
            System.out.println("X509CertSelector.match: CertificateParsingException in private key usage check; X509CertSelector: ");
            e.printStackTrace();
        }
        return false;
      } 
    }

    if (subjectPublicKeyAlgID != null) {
       // Compares AlgorithmId objects with equals against the algorithm of the certificate key,
       // read as an X509Key.
       if ( ! subjectPublicKeyAlgID.equals(((X509Key) xcert.getPublicKey()).getAlgorithmId())) {
          if (X509CertSelector.debug != null) {
             System.out.println("X509CertSelector.match: subjectPublicKey algorithm IDs do not match ");
          }
          return false;
       }
    }

    if (subjectPublicKey != null) {
       // Keys are compared by encoding, so two different key objects for the same key match.
       if ( ! Arrays.equals(subjectPublicKey.getEncoded(), xcert.getPublicKey().getEncoded())) {
          if (X509CertSelector.debug != null) {
             System.out.println("X509CertSelector.match: subjectPublicKeys do not match ");
          }
          return false;
       } 
    }

    if (keyUsage != null) {
        // A certificate with no KeyUsage extension gives null bits and passes this check. A
        // required bit past the end of the certificate's array fails: keyUsage {false, true}
        // against bits {true} fails at index 1 because 1 >= 1.
        boolean certKeyBits[] = xcert.getKeyUsage();
        if (certKeyBits != null) {
            for (int i = 0; i < keyUsage.length; i++) {
                if (keyUsage[i]) {
                    if (i >= certKeyBits.length || !certKeyBits[i]) {
                        if (X509CertSelector.debug != null) {
                            System.out.println("X509CertSelector.match: key usage bits don't match");
                        }
                        return false;
                    }
                }
            }
        }
    }

    // An empty purpose set skips the check. Every required purpose must appear in the extension's
    // vector, and a missing extension fails through the NullPointerException handler.
    if (keyPurposeSet != null && !keyPurposeSet.isEmpty()) {
        try {
            ExtKeyUsageExtension extKeyUsage = (ExtKeyUsageExtension) xcert.get("x509.info.extensions.ExtKeyUsage");
            Vector certKeyPurposeVector;
            certKeyPurposeVector = (Vector) extKeyUsage.get("extkeyusage");

            //keyPurposeSet already holds ObjectIdentifier objects
            Iterator iter =keyPurposeSet.iterator();
            while (iter.hasNext()) {
               if (! (certKeyPurposeVector.contains (iter.next()))) {
                  if (X509CertSelector.debug != null) {
                      System.out.println("X509CertSelector.match: key purpose sets do not match");
                  }
                  return false;
                }
            }
       } catch (IOException e) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: failed on matching key purpose set");
                e.printStackTrace();
            }
            return false;
       } catch (java.lang.NullPointerException e) {
             if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: failed on matching key purpose set");
                e.printStackTrace();
             }
          return false;
       } catch (CertificateParsingException e) {
               if (X509CertSelector.debug != null) {
                  System.out.println("X509CertSeledctor.match:");
                  e.printStackTrace();
                }
                return  false;
       }
    } // if

    // Both the alternative-name check and the name-constraint check need the certificate's
    // SubjectAlternativeName names, so they are read once. Any failure, a missing extension
    // included, leaves subjectAltNames null.
    if (subjectAlternativeNames != null || nameConstraints != null) {
        GeneralNames subjectAltNames = null;
        GeneralName tempName = null;
        List altNames = new ArrayList();
 
	try {
            SubjectAlternativeNameExtension sbjAlNameExt = (SubjectAlternativeNameExtension) xcert.get("x509.info.extensions.SubjectAlternativeName");
            subjectAltNames = (GeneralNames)sbjAlNameExt.get("subject_name");
	}
        //this field might return exception if it's not available.
	catch (IOException e) {
            subjectAltNames = null;
        }
	catch (java.lang.NullPointerException e) {
            subjectAltNames = null;
	}
        catch (CertificateParsingException e) {
            subjectAltNames = null;
        }
	
        // With name criteria set, a certificate that lacks the extension never matches.
        if (subjectAlternativeNames != null) {
            if (subjectAltNames == null) {
                if (X509CertSelector.debug != null)  {
                   System.out.println("X509CertSelector.match: none of subject alternative names match");
                 }
                 return false;
             }
             //convert to List pair altname/value
             try {
                 // Each certificate name is re-encoded and parsed into the same [type, name] pair
                 // form as the criteria. Names that fail to parse are dropped, so they can't
                 // satisfy any criterion.
                 for (Iterator iter = subjectAltNames.iterator(); iter.hasNext();) {
                     tempName = (GeneralName) iter.next();
                     try {
                           altNames.add(processGeneralName(tempName));
                      } catch (IOException ioe) {
		     }
               }
               boolean temp = false;
        		
               // All-names mode: every criterion needs a certificate name of equal type and equal
               // value, with byte arrays compared by content and other values by equals. For
               // example, criteria {DNS a, DNS b} against a certificate listing only DNS a fails
               // at b.
               if (getMatchAllSubjectAltNames()) {
                  				
                  for (Iterator inIter = subjectAlternativeNames.iterator(); inIter.hasNext();) {
                     List rhsList = (List) inIter.next();
                     temp = false;
                     for (Iterator outIter = altNames.iterator(); outIter.hasNext();) {
                        List lhsList = (List) outIter.next();
                        if ((lhsList.get(0)).equals(rhsList.get(0))) {
                            Object lhsObj = lhsList.get(1);
                            Object rhsObj = rhsList.get(1);
                            if ((lhsObj instanceof byte[]) && (rhsObj instanceof byte[])) {
                                if (Arrays.equals( (byte[]) lhsObj, (byte[]) rhsObj)) {
                                   temp = true;
                                   break;
                                }
                            }
                            else {
                                if (lhsObj.equals(rhsObj)) {
                                   temp = true;
                                   break;
                                }
                            }
                         }
                     }     
                     if (temp == false) {
                         if (X509CertSelector.debug != null) {
                             System.out.println("X509CertSelector.match: at least one subject alternative name does not match");
                         }
                         return false;
                     }    
                  }
               	} 
               	else {	
        
                   // Any-name mode: the outer loop stops at the first criterion that finds an
                   // equal certificate name, and the check fails only when none does.
                   for (Iterator inIter = subjectAlternativeNames.iterator(); inIter.hasNext();) {
                      List rhsList = (List) inIter.next();
                      temp = false;
                      for (Iterator outIter = altNames.iterator(); outIter.hasNext();) {
                          List lhsList = (List) outIter.next();
                          if ((lhsList.get(0)).equals(rhsList.get(0))) {
                             Object lhsObj = lhsList.get(1);
                             Object rhsObj = rhsList.get(1);
                             if ((lhsObj instanceof byte[]) && (rhsObj instanceof byte[])) {
                                 if (Arrays.equals( (byte[]) lhsObj, (byte[]) rhsObj)) {
                                    temp = true;
                                    break;
                                 }
                             }
                             else {
                                 if (lhsObj.equals(rhsObj)) {
                                    temp = true;
                                    break;
                                 }
                             }	
                          }
                      }
                      if (temp) {
                         break;
                       } 
                     }
 		 
                     if (temp == false) {
                        if (X509CertSelector.debug != null)  {
                            System.out.println("X509CertSelector.match: no matched subject alternative name found");
                         }
                         return false;
                     }	
	         }
 	     }
             catch (java.lang.NullPointerException npe) {
                 if (X509CertSelector.debug != null)  {
                        System.out.println("X509CertSelector.match: failed on checking subject alternative name");
                        npe.printStackTrace();
	         }
                 return false;
 	     }
         }

	//name constraints
        if (nameConstraints != null) {
		
           // The subject DN is tested first. Then either the emailAddress attributes inside the DN
           // are tested (when the certificate has no SubjectAlternativeName names) or every
           // alternative name is.
           X500Name xCertSubject = (X500Name) xcert.getSubjectDN();
           if (X509CertSelector.debug != null) {
              System.out.println("X509CertSelector.match: check subjectname and name constraints");
           }
           //perform subject name check
           if (!nameMatchesConstraints(xCertSubject)) {
                  if (X509CertSelector.debug != null) {
                      System.out.println("X509CertSelector.match: cert subject name does not comply to name constraints");
                  }
              return false;
           }
           //check email address
           if (subjectAltNames == null ) {
                  //check the subject name of the certificate, check the email address
                  for (int i=0; i < xCertSubject.size(); i++) {
                      // Each emailAddress attribute in the subject DN is checked as an RFC822
                      // name; values that don't parse as one are skipped rather than failing.
                      RDN tempRDN = xCertSubject.getRDN(i);
                      for (int j=0; j < tempRDN.size(); j++) {
                          AVA tempAVA = tempRDN.getAVA(j);
                          if (tempAVA.getOID().equals(X500Name.emailAddress_oid)) {
                            // check against nameConstraints
                            try {
                              GeneralNameInterface emailAddress = new RFC822Name(tempAVA.getValue());
                              if (!nameMatchesConstraints(emailAddress)) {
                                    if (X509CertSelector.debug != null) {
                                        System.out.println("X509CertSelector.match: cert email address does not comply to name constraints");
                                    }
                                return false;
                              }
                            } catch (IOException ioe) {}
                          }
                      }
                  }
           }
           else {
                  //perform AlternativeName match
                  for (int i=0; i< subjectAltNames.size(); i++) {
                      // Every alternative name of the certificate has to pass the selector's
                      // permitted and excluded subtrees.
                      if (!nameMatchesConstraints(((GeneralName) subjectAltNames.get(i)).getName())) {
                          if (X509CertSelector.debug != null) {
                              System.out.println("X509CertSelector.match: cert alternative name extension does not comply to name constraints");
                          }
                          return false;
                      }
                  }
           }
        }
    }

    //need to match Basic constraint extension
    if (basicConstraints >= 0) {
        // The certificate's path length must be at least the criterion: a criterion of 2 rejects a
        // certificate reporting 1 and accepts one reporting 5. X509Certificate.getBasicConstraints
        // returns -1 for a non-CA, so any criterion of 0 or more rejects one.
        if (basicConstraints > xcert.getBasicConstraints()) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: failed to verify basic constraints");
            }
            return false;
        }
    }
     
     //need to check whether this cert is EE cert
     if (basicConstraints==-2) {
         // For -2 the only test is DN equality: a certificate whose issuer equals its subject is
         // rejected, and no BasicConstraints extension is read.
         if (xcert.getIssuerDN().equals(xcert.getSubjectDN())) {
            if (X509CertSelector.debug != null)  {
                System.out.println("X509CertSelector.match: not an EE cert");
            }
             return false;
         }
     }
     
     // The CertificatePolicies extension must be present; its absence fails through the
     // NullPointerException handler. With a non-empty criterion, one shared policy OID is enough.
     if (policy != null) {
        try {
            CertificatePoliciesExtension ext1 = (CertificatePoliciesExtension) 
                      xcert.get("x509.info.extensions.CertificatePolicies");
               Vector certPolicyIDs = (Vector) ext1.get("cert_policies");
               if (policy.isEmpty()) {
                        //an empty policy set only requires the certificate to have some policy
                   if (certPolicyIDs.isEmpty()) {
                         if (X509CertSelector.debug != null)  {
                             System.out.println("X509CertSelector.match: failed on policy criterion");
                         }
                         return false;
                   }
              }
              else {
                  boolean getOne = false;
                  for (int i = 0; i < certPolicyIDs.size(); i++) {
                      ObjectIdentifier oid = ((PolicyInformation) certPolicyIDs.get(i)).getPolicyIdentifier();
                      if (policy.contains(oid)) {
                        getOne = true;
                        break;
                      }
                  }
                  if (getOne == false) {
                        if (X509CertSelector.debug != null)  {
                             System.out.println("X509CertSelector.match: failed on policy criterion");
                        }
                        return false;
                  }
              }
          } catch (IOException e) {
              if (X509CertSelector.debug != null) {
                  System.out.println("X509CertSelector.match: exception when checking cert policies");
                  e.printStackTrace();
              }
	      return false;
          } catch (NullPointerException e) {
               if (X509CertSelector.debug != null)  {
                  System.out.println("X509CertSelector.match: exception when checking cert policies");
                  e.printStackTrace();
               }
               return false;
          } catch (CertificateParsingException e) {
               if (X509CertSelector.debug != null)  {
                  System.out.println("X509CertSelector.match:");
                  e.printStackTrace();
               }
              return false;
          }
      }//policy != null
	
      // Only certificates that carry a NameConstraints extension are tested. When it is absent, or
      // reading it throws CertificateParsingException, this criterion passes.
      if (pathToNames != null) {
         NameConstraintsExtension nce = null;
         //get the name constraints extension
         try {
             nce = (NameConstraintsExtension) xcert.get("x509.info.extensions.NameConstraints");
         } catch (CertificateParsingException cpe) {
             nce = null;
         }
         if (nce != null) {
            try {
               GeneralSubtrees newExcluded = (GeneralSubtrees) nce.get("excluded_subtrees");
               GeneralSubtrees newPermitted = (GeneralSubtrees) nce.get("permitted_subtrees");
               //check
               if (!namesMatchConstraints(pathToNames, 
                                          newPermitted, 
                                          newExcluded)) {
                   if (X509CertSelector.debug != null) {
                       System.out.println("X509CertSelector.match: failed on pathToNames criterion");
                   }
                   return false;
               }
            } catch (IOException ioe) {
               if (X509CertSelector.debug != null) {
                   System.out.println("X509CertSelector.match: exception when checking pathToNames");
                   ioe.printStackTrace();
               }
               return false;
            }  catch (java.lang.NullPointerException npe) {
               if (X509CertSelector.debug != null)  {
                   System.out.println("X509CertSelector.match: exception when checking pathToNames");
                   npe.printStackTrace();
               }
                  return false;
            }
        }
     }           
     if (X509CertSelector.debug != null) {
        System.out.println("X509CertSelector.match: returning true");
     }	
     return true;
   }

   /**
    * Applies the selector's own subtrees to one name through each base name's constrains result.
    * Empty subtree lists count the same as null, and null subtrees, bases or base names are
    * skipped.
    */
   private boolean nameMatchesConstraints(GeneralNameInterface name) {
       GeneralSubtrees perm = nameConstraints[0];
       GeneralSubtrees excl = nameConstraints[1];
       boolean included = false;
	
	if (excl != null && excl.size() > 0) {
 	   if (X509CertSelector.debug != null)
	      System.out.println("CertPath: excluded tree present");
           GeneralSubtree exclTree = null;
           GeneralName gname = null;
 	   GeneralNameInterface tempName = null;
           for (int i = 0; i < excl.size(); i++) {
              exclTree = (GeneralSubtree) excl.get(i);
	      if (exclTree == null) {
		   if (X509CertSelector.debug != null)
                      System.out.println("CertPath: subtree null");
	      }
	      else {
	         gname = exclTree.getBase();
		 if (gname == null) {
                     if (X509CertSelector.debug != null)
		         System.out.println("CertPath: base null");
		 }
 		 else {
		     tempName = gname.getName();	
		     if (tempName != null) {
			try {
                            // An excluded base rejects the name on MATCH or NARROWS. DIFF_TYPE,
                            // WIDENS and SAME_TYPE leave the name alone, and the loop moves on to
                            // the next base.
                            switch (tempName.constrains(name)) {
	                	  case GeneralNameInterface.NAME_DIFF_TYPE:
                                  case GeneralNameInterface.NAME_WIDENS:
                                  case GeneralNameInterface.NAME_SAME_TYPE:
                       		    if (X509CertSelector.debug != null)
	          			System.out.println("CertPath: name widens excluded tree");
          
  	          		    break;
  	         		case GeneralNameInterface.NAME_MATCH:
                                case GeneralNameInterface.NAME_NARROWS:
	                            if (X509CertSelector.debug != null)
	                                System.out.println("CertPath: name match or narrow excluded tree");
	 	  
	                    //constraint violation, return false
                                    return false;
                	 }
                     }
                     catch (UnsupportedOperationException uoe) {
			 if (X509CertSelector.debug != null) {
			     System.out.print("CertPath: ");
                             uoe.printStackTrace();
                         }
                         // When constrains is unsupported for this name type, only exact equality
                         // with the base counts as excluded.
                         if (tempName.equals(name)) {
	                   if (X509CertSelector.debug != null)
                               System.out.println("CertPath: name equals");
		          return false;
                       }
                    }
                }
	        else {
	   	   if (X509CertSelector.debug != null)
                       System.out.println("CertPath: name null");
	        }
              }//base null?
            }//subtree null?
          }//for
        }//if excl subtree null?
 
	// sdns records that some permitted base of the name's type exists, and included records that
	// one of them reports MATCH or NARROWS. The name fails only when sdns is true and included is
	// false. A name whose type has no permitted base leaves sdns false and passes.
	if (perm != null && perm.size() > 0) {
	    //check perm
            GeneralSubtree permTree = null;
            GeneralName gname = null;
            GeneralNameInterface tempName = null;
            int i = 0;
            boolean sdns = false;
            for (i =0; i < perm.size(); i++) {
                permTree = (GeneralSubtree) perm.get(i);
 	        if (permTree  != null) {
  		   gname = permTree.getBase();	  
		    if (gname != null) {
		        tempName = gname.getName();
		        if (tempName != null) {
			    try {
	                        // DIFF_TYPE ignores the base, WIDENS or SAME_TYPE sets sdns, and MATCH
	                        // or NARROWS sets included.
	                        switch (tempName.constrains(name)) {
	                            case GeneralNameInterface.NAME_DIFF_TYPE:
				    //allow
					  break;
				    case GeneralNameInterface.NAME_WIDENS:
                        	    case GeneralNameInterface.NAME_SAME_TYPE:
					    sdns = true;
					    break;
				case GeneralNameInterface.NAME_MATCH:
                                case GeneralNameInterface.NAME_NARROWS:
					    included = true;
			}
		     } 
		      catch (UnsupportedOperationException uoe) {
			// As with the excluded check, an unsupported constrains falls back to equality, and an
			// equal base ends the loop with the name included.
			if (tempName.equals(name)) {
				included = true;
				break;
		         }	
		  }
	       }
	    }
	  }
        }//for
         //perform any necessary check for constraints		
         if (sdns && included == false) {
               //no entry matches	
               //if there does not exist any name in the same name space	
               return false;
        }
     }
     // Reaching here means no excluded base caught the name and the permitted subtrees, if any,
     // let it through.
     return true;
  }

  /**
   * Tests each pathToNames entry against a certificate's NameConstraints by comparing type numbers
   * and then the toString form of the entry's name with the toString of each subtree base. An
   * entry fails if its text equals any excluded base of its type, or if permitted subtrees exist
   * and its text equals none of them.
   */
  private boolean namesMatchConstraints(Collection certNames, 
                                        GeneralSubtrees permitted,
                                        GeneralSubtrees excluded) {
     // With neither list present, the result is false, so a NameConstraints extension with no
     // subtrees fails the pathToNames criterion.
     if (permitted == null && excluded == null) return false;

     Vector permittedV = null;
     if (permitted != null)
         permittedV = permitted.getSubtrees();

     Vector excludedV = null;
     if (excluded != null)
         excludedV = excluded.getSubtrees();
		
     List newName = null;
     for (Iterator couter = certNames.iterator(); couter.hasNext();) {
       Object tempName = couter.next();
       // Entries may be GeneralName objects, which are converted to a [type, name] pair first, or
       // pairs already in that form as stored in pathToNames.
       if (tempName instanceof GeneralName) {
           try { 
               newName = processGeneralName((GeneralName) tempName);
           } 
           catch (IOException ioe) {
               return false;
           }
       } 
       else {
           newName = (List) tempName;
       }
			
       if (excludedV != null) {
          for (int i=0; i < excludedV.size(); i++) {
             GeneralName tempGN = ((GeneralSubtree) 
                           excludedV.get(i)).getBase();
             // Only excluded bases of the same type number as the entry are compared; others can't
             // reject it.
             if (((Integer) newName.get(0)).intValue() == tempGN.getType()) {
                 if (newName.get(1).toString().equals(tempGN.toString())) {
                     return false;
                 }
             }
          }
       }		
       //if there are permitted names, the name should match one of them
       if (permittedV != null) {
            // gotit becomes true at the first same-type permitted base whose text equals the
            // entry's.
            boolean gotit = false;
            for (int i = 0; i < permittedV.size(); i++) {
                GeneralName tempGN = ((GeneralSubtree)permittedV.get(i)).getBase();
                if (((Integer) newName.get(0)).intValue() == tempGN.getType()) {
                    String tempString = newName.get(1).toString();
                    if (tempString.equals(tempGN.toString())) {
                      gotit = true;
                      break;
                    }
                }
            }
            if (gotit == false) {
                return false;
            }
        }
    }//for
    return true;
  }


  /**
   * Tests one [type, value] pair against one [type, constraint] pair. Values are cast to String
   * for most types and to X500Name for directory names; a type mismatch or an unsupported type
   * gives false.
   */
  private boolean nameMatchesConstraint(List name, List constraint) {

     int typeName = ((Integer) name.get(0)).intValue();	
     
     if (typeName != ((Integer) constraint.get(0)).intValue()) return false;
	
     switch (typeName) {
      case GeneralNameInterface.NAME_ANY:
      case GeneralNameInterface.NAME_X400:
      case GeneralNameInterface.NAME_EDI:
      case GeneralNameInterface.NAME_OID:
      {
           return ((String) name.get(1)).equals(constraint.get(1));
      }
      case GeneralNameInterface.NAME_RFC822:
      {
           String e1 =  (String) name.get(1);
           String e2 =  (String) constraint.get(1);
	
           if (e1.equals(e2) || e1.endsWith("@" + e2) ||
               (e2.startsWith(".") && e1.endsWith(e2))) {
               return true;
           }
           else {
               return false;
           }
      }
      case GeneralNameInterface.NAME_DNS:
      {
           String e1 =  (String) name.get(1);
           String e2 =  (String) constraint.get(1);
	
           if (e1.equals(e2) || e1.endsWith(e2)) {
               return true;
           }
           else {
               return false;
           }
      }
      case GeneralNameInterface.NAME_DIRECTORY:
      {
           X500Name ax500Name = (X500Name) name.get(1);
           X500Name bx500Name = (X500Name) constraint.get(1);
	   
           // The constraint's first size() RDNs must equal the name's RDNs at the same indexes.
           // For example, a 2-RDN constraint against a 3-RDN name compares indexes 0 and 1, and a
           // constraint longer than the name fails at once.
           if (bx500Name.size() > ax500Name.size()) {
             return false;
           }
           else { 
              boolean sofar = true;
              for (int i=0; i < bx500Name.size(); i++) {
                 if (! (bx500Name.getRDN(i).equals(ax500Name.getRDN(i)))) {
                     sofar = false;
                     break;
                 }
              }
              return sofar;
          }
      }
 
      case GeneralNameInterface.NAME_URI:
     {
           String e1 = (String) name.get(1);
           String e2 = (String) constraint.get(1);
           URL url = null;
           String tempURI = null;
           String cString = null;
	
           try {
              // Only the lower-cased hosts are compared; a host equal to the constraint's host, or
              // ending in "." plus it, matches. A value java.net.URL can't parse gives false.
              url = new URL(e1);
              tempURI = url.getHost().toLowerCase();
              url = new URL(e2);
              cString = url.getHost().toLowerCase();
           }
           catch (MalformedURLException mue) {
              return false;
           }
           if (tempURI.equals(cString) ||
                 tempURI.endsWith("." + cString)) {
               return true;
           }
           else {
               return false;
           }
      }
      case GeneralNameInterface.NAME_IP:
      {
           String ips1 = (String) name.get(1);
           String ips2 = (String) constraint.get(1); 
           // IP values match only as identical strings.
           return ips1.equals(ips2);
      }
      default: // unsupported
      {
           return false;
      }
    }
  }


  /**
   * Passes the DER encoding of the name itself, the form that addSubjectAlternativeName takes, on
   * to be parsed by type.
   */
  private List processGeneralName(GeneralName gn) throws IOException {
     DerOutputStream derOut = new DerOutputStream();
     // Only the inner name is encoded, not the GeneralName wrapper, and the bytes are then parsed
     // back by the GeneralName's type.
     gn.getName().encode(derOut);
     byte[] bb = derOut.toByteArray();
     return processGeneralName(gn.getType(), bb);
  }

  private List processGeneralName(int type, String name) throws IOException {
     // The pair always has the Integer type at index 0 and the parsed name at index 1, the same
     // shape that match and namesMatchConstraints read.
     List list = new ArrayList(2);
     list.add(0, new Integer(type));
     // Only the types that have a text form are handled. Other types, such as other, X.400 and EDI
     // names, throw IOException, as do parse failures in the name constructors.
     switch (type) {
        case GeneralNameInterface.NAME_RFC822:
	     list.add(1, new RFC822Name(name));
 	     break;
	case GeneralNameInterface.NAME_DNS:
	     list.add(1, new DNSName(name));
	     break;
     	case GeneralNameInterface.NAME_DIRECTORY:
	     list.add(1, new X500Name(name));
	     break;
	case GeneralNameInterface.NAME_URI:
  	     list.add(1, new URIName(name));
	     break;
    	case GeneralNameInterface.NAME_IP:
   	     list.add(1, new IPAddressName(name));
    	     break;
    	case GeneralNameInterface.NAME_OID:
             try {
                  // Any OID parse exception is reported as IOException.
                  list.add(1, new OIDName( new ObjectIdentifier(name)));
   	     } 
 	     catch (Exception e) {
       	             throw new IOException ("unable to parse name");
            }
            break;
 	default:
            throw new IOException ("unable to parse String of name type " + type);
        }
	
	return list;

   }

   /**
    * Wraps the DER bytes in a DerValue and parses them by type. Every type constant has a case, so
    * only numbers outside them throw here, and parse failures from DerValue or the constructors
    * propagate.
    */
   private List processGeneralName(int type, byte[] name) throws IOException {
     List list = new ArrayList(2);
     list.add(0, new Integer(type));
     switch (type) {
       //unspecified
       case GeneralNameInterface.NAME_ANY:
           list.add(1, new OtherName(new DerValue(name)));
           break;
	//RFC 822
        case GeneralNameInterface.NAME_RFC822:
           list.add(1, new RFC822Name(new DerValue(name)));
            break;
	//DNS
        case GeneralNameInterface.NAME_DNS:
           list.add(1, new DNSName(new DerValue(name)));
           break;
        //X400
        case GeneralNameInterface.NAME_X400:
           list.add(1, new X400Address(new DerValue(name)));
           break;
        //Directory
        case GeneralNameInterface.NAME_DIRECTORY:
           list.add(1, new X500Name(new DerValue(name)));
           break;
        //EDI
        case GeneralNameInterface.NAME_EDI:
           list.add(1, new EDIPartyName(new DerValue(name)));
           break;
        case GeneralNameInterface.NAME_URI:
            list.add(1, new URIName(new DerValue(name)));
           break;
	//IP address
         case GeneralNameInterface.NAME_IP:
           list.add(1, new IPAddressName(new DerValue(name)));
            break;

         case GeneralNameInterface.NAME_OID:

            list.add(1, new OIDName(new DerValue(name)));
            break;

         default:
           throw new IOException ("unable to parse byte array of name type " + type);
      }
      return list;
   }


  /**
   * Only the four name lists and the name constraints array are copied, the lists only one level
   * deep: their inner pair lists are shared. Every other field, arrays included, is shared with the
   * copy.
   */
  public Object clone()   {
    try {
        // super.clone copies field references. The lines below give the copy its own outer lists
        // and array, so adding names to one selector, or calling setNameConstraints (which writes
        // into the existing array), leaves the other unchanged.
        X509CertSelector copy = (X509CertSelector)super.clone();
        // The FromApp lists are copied under the same null test because the setters and add
        // methods create and clear them together with the parsed lists.
        if (subjectAlternativeNames != null) {
            copy.subjectAlternativeNames =
            new ArrayList(subjectAlternativeNames);
            copy.subjectAlternativeNamesFromApp =
                new ArrayList(subjectAlternativeNamesFromApp);
        }
        if (pathToNames != null) {
            copy.pathToNames = new ArrayList(pathToNames);
            copy.pathToNamesFromApp =
                new ArrayList(pathToNamesFromApp);
        }
        if (nameConstraints != null) {
            copy.nameConstraints = nameConstraints.clone();
        }
        return copy;
    } catch (CloneNotSupportedException e) {
        /* Cannot happen */
        throw new InternalError(e.toString());
    }
  }


}
