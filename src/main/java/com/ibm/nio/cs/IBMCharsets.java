/*
 * Provides named Java charsets from two registration tables: a core table that defineCharsets
 * fills when the provider is built, and an extended table that moreConverters adds at most once
 * per instance, the first time a look-up misses or all charsets are listed. Each registration
 * records a canonical name with a descriptor, an optional alias array and a long contains value,
 * in case-insensitive maps that keep the first value stored for a key (contains values excepted).
 * A requested name is resolved through the alias map and a few prefix rewrites to a canonical
 * name. That name's descriptor is turned into a Charset either by loading a class in this package
 * or by building a Converter, and the result is held in a soft-reference cache. Most look-ups run
 * under the provider's lock, and a system property read once at class load decides which canonical
 * name the Shift_JIS aliases resolve to.
 */
package com.ibm.nio.cs;

import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.charset.spi.CharsetProvider;
import java.security.AccessController;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import sun.security.action.GetPropertyAction;

public class IBMCharsets extends CharsetProvider implements CharsetContains
{
    /**
     * Canonical name to descriptor. A descriptor starting with '>' names a class in this package
     * to instantiate; lookup passes any other descriptor, with the name, to Converter.
     */
    private Map classMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Maps every alias and every canonical name to its canonical name, and canonicalize reads it.
     * Because the map is case-insensitive, "cp1250" and "CP1250" both find windows-1250.
     */
    private Map aliasMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Canonical name to the alias array it was registered with; names registered with null aliases
     * have no entry here.
     */
    private Map aliasNameMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Maps the name given to lookup, normally a canonical name, to a SoftReference to the built
     * Charset, so the collector may drop unused charsets and lookup rebuilds them on demand.
     */
    private Map cache = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Name to its contains value as a Long. charset() overwrites an entry, while setContains only
     * fills gaps.
     */
    private Map containsMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set by each constructor call to the newest provider; getInstance builds one only while this
     * is null.
     */
    static IBMCharsets instance = null;
    /**
     * True once moreConverters has added the extended table; the constructor sets it to false
     * after defineCharsets.
     */
    boolean gotMore;
    /**
     * When true, the Shift_JIS alias family resolves to windows-932 rather than sjis. It is fixed
     * once per class load.
     */
    private static boolean sjisIsMS932;
    
    static {
        // The property is read inside doPrivileged, so the permission check uses this class's
        // permissions rather than those of every caller. Any value containing "windows" in any
        // case sets the flag, and an absent property clears it.
        final String property = (String)AccessController.doPrivileged(new GetPropertyAction("sun.nio.cs.map"));
        if (property != null) {
            IBMCharsets.sjisIsMS932 = (property.toLowerCase(Locale.US).indexOf("windows") >= 0);
        }
        else {
            IBMCharsets.sjisIsMS932 = false;
        }
    }
    
    public IBMCharsets() {
        // The core table must be registered before any look-up; the extended one waits for the
        // first miss.
        this.defineCharsets();
        this.gotMore = false;
        // Every new instance replaces the shared one, so getInstance returns the most recently
        // built provider.
        IBMCharsets.instance = this;
    }
    
    public static IBMCharsets getInstance() {
        // The constructor stores itself in instance, so the new object need not be assigned here.
        if (IBMCharsets.instance == null) {
            new IBMCharsets();
        }
        return IBMCharsets.instance;
    }
    
    private static void put(final Map map, final String key, final Object value) {
        // First registration wins: a key already present, in any case, keeps its value. So an
        // alias listed by two charsets resolves to whichever was registered first.
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }
    
    /**
     * Registers a canonical name with its descriptor, contains value and optional aliases. The
     * name is added to aliasMap after its aliases, so an alias equal to the name changes nothing.
     * With null aliases, aliasNameMap gets no entry and aliases() falls back.
     */
    protected void charset(final String name, final String descriptor, final long contains, final String[] aliases) {
        // Example: windows-1250 stores descriptor Cp1250, maps Cp1250, ibm-1250 and windows-1250
        // itself to windows-1250 in aliasMap, stores its alias array and records 4390914 as its
        // contains value.
        put(this.classMap, name, descriptor);
        if (aliases != null) {
            for (int i = 0; i < aliases.length; ++i) {
                put(this.aliasMap, aliases[i], name);
            }
            put(this.aliasNameMap, name, aliases);
        }
        put(this.aliasMap, name, name);
        // Zero stores nothing, so getContains returns its fallback for such a name. A non-zero
        // value replaces any earlier one, unlike the other maps.
        if (contains != 0L) {
            this.containsMap.put(name, new Long(contains));
        }
    }
    
    /**
     * Registers without a contains value; getContains then returns its fallback for this name
     * unless setContains supplies one.
     */
    protected void charset(final String name, final String descriptor, final String[] aliases) {
        this.charset(name, descriptor, 0L, aliases);
    }
    
    /**
     * Resolves without loading the extended table, so a name known only there comes back unchanged
     * until moreConverters has run.
     */
    public synchronized String getCanonicalName(final String name) {
        return this.canonicalize(name);
    }
    
    /**
     * Keyed by the name exactly as given, not canonicalized. Because put keeps existing entries,
     * this cannot change a value already stored by charset() or by an earlier call.
     */
    public synchronized void setContains(final String name, final long contains) {
        put(this.containsMap, name, new Long(contains));
    }
    
    public synchronized long getContains(final String name) {
        // Every registered name answers, so a miss loads the extended table, as charsetForName does.
        if (!this.gotMore && !this.containsMap.containsKey(this.getCanonicalName(name))) {
            // Example: before the load, "IBM-273" canonicalizes to itself and finds no value, so
            // the table is loaded; the lookup below then returns 65537.
            this.moreConverters();
        }
        // The raw name is tried first. It finds values that setContains stored under an alias, and
        // values that charset() stored under the canonical name in any case.
        final Long contains = (Long)this.containsMap.get(name);
        if (contains != null) {
            return contains;
        }
        // When nothing matches, canonicalize returns the name itself, and this second lookup
        // repeats the first.
        final String canonicalName = this.getCanonicalName(name);
        if (canonicalName != null) {
            final Long canonicalContains = (Long)this.containsMap.get(canonicalName);
            if (canonicalContains != null) {
                return canonicalContains;
            }
        }
        // Fallback for a name with no entry under either key, including unknown names and charsets
        // registered without a contains value. Example: "Cp1250" misses directly, canonicalizes to
        // windows-1250 and returns 4390914 above instead.
        return 2305843009213693952L;
    }
    
    /**
     * Replaces every '_' with '-' and leaves the length and other characters unchanged, so
     * "iso_8859_1" becomes "iso-8859-1".
     */
    private String replaceDash(final String name) {
        final char[] charArray = name.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] == '_') {
                charArray[i] = '-';
            }
        }
        return new String(charArray);
    }
    
    /**
     * Tries the alias map with the name as given, then one rewrite chosen by the lower-cased name:
     * after "ibm", leading zeros are dropped and "ibm-" is put before the rest; "cp" is replaced
     * by "ibm-"; underscores become dashes; any other name gets "ibm-" in front. Only the first
     * matching branch is tried, so a "cp" name with underscores is never dash-rewritten.
     */
    private String canonicalize(final String name) {
        String canonicalName = (String)this.aliasMap.get(name);
        if (canonicalName == null) {
            final String lowerCase = name.toLowerCase(Locale.US);
            if (lowerCase.startsWith("ibm")) {
                // skip leading zeros after the "ibm" prefix
                int n = 3;
                // Example: "ibm037" skips the zero at index 3 and tries "ibm-37", the alias of
                // IBM-037. "ibm1047" skips nothing and tries "ibm-1047", which matches IBM-1047
                // case-insensitively, while "ibm-999" becomes "ibm--999" and misses.
                while (n < name.length() && name.charAt(n) == '0') {
                    ++n;
                }
                canonicalName = (String)this.aliasMap.get("ibm-" + name.substring(n));
            }
            else if (lowerCase.startsWith("cp")) {
                // Example: "Cp1388" tries "ibm-1388", which matches the canonical IBM-1388 even
                // though that charset has no aliases of its own.
                canonicalName = (String)this.aliasMap.get("ibm-" + name.substring(2));
            }
            else if (lowerCase.indexOf('_') >= 0) {
                // Example: "ISO_8859_1" is lower-cased to "iso_8859_1" and tries "iso-8859-1",
                // which matches ISO-8859-1.
                canonicalName = (String)this.aliasMap.get(this.replaceDash(lowerCase));
            }
            else {
                // Example: a bare "1047" tries "ibm-1047".
                canonicalName = (String)this.aliasMap.get("ibm-" + name);
            }
        }
        // On a miss the input comes back unchanged, so callers can pass the result straight to
        // lookup, which then finds no descriptor.
        return (canonicalName != null) ? canonicalName : name;
    }
    
    /**
     * Builds or reuses the charset for an exact classMap key. Returns null for unknown names and
     * for failed builds.
     */
    private synchronized Charset lookup(final String name) {
        Charset charset = null;
        final SoftReference<Object> softReference = (SoftReference<Object>)this.cache.get(name);
        // A cleared reference falls through, and the charset is rebuilt from its descriptor.
        if (softReference != null && (charset = (Charset)softReference.get()) != null) {
            return charset;
        }
        final String descriptor = (String)this.classMap.get(name);
        if (descriptor == null) {
            return null;
        }
        // Example: sjis has ">SJIS", so lookup loads com.ibm.nio.cs.SJIS and creates it through
        // its accessible no-argument constructor.
        if (descriptor.charAt(0) == '>') {
            try {
                charset = (Charset)Class.forName("com.ibm.nio.cs." + descriptor.substring(1)).newInstance();
            }
            catch (ClassNotFoundException ex) {
                // The three checked failures are printed and return null without caching, so the
                // next lookup tries the class again.
                ex.printStackTrace(System.err);
                return null;
            }
            catch (IllegalAccessException ex) {
                ex.printStackTrace(System.err);
                return null;
            }
            catch (InstantiationException ex) {
                ex.printStackTrace(System.err);
                return null;
            }
            catch (Error error) {
                // An Error is printed and not rethrown. charset stays null, an empty reference is
                // cached and null is returned, and the next lookup rebuilds because get() yields
                // null.
                error.printStackTrace(System.err);
            }
        }
        else {
            try {
                // Every descriptor without '>' ends up here, including those starting with '!' and
                // those with a comma such as "GB18030,3"; the name is passed along with it.
                charset = new Converter(name, descriptor);
            }
            catch (UnsupportedCharsetException ex) {
                // Not cached, so each later lookup of this name tries the build again.
                return null;
            }
        }
        // Keyed by the name passed in, which charsetForName and charsets() supply in canonical
        // form.
        this.cache.put(name, new SoftReference<Charset>(charset));
        return charset;
    }
    
    public final synchronized String[] aliases(final String name) {
        // A miss loads the extended table, as in getContains.
        if (!this.gotMore && !this.aliasNameMap.containsKey(name)) {
            this.moreConverters();
        }
        // The key is used as given, so an alias rather than a canonical name finds nothing. Every
        // name registered with null aliases also triggers the extended load the first time it is
        // asked for.
        String[] aliases = (String[])this.aliasNameMap.get(name);
        // Charsets with no alias array get names derived from the canonical one, and the prefix
        // test is case-sensitive. Example: "IBM-1047" gives {"Cp1047", "ibm1047"}, while
        // "ibm-1047" or a name without the prefix yields null.
        if (aliases == null && name.startsWith("IBM-")) {
            aliases = new String[] { "Cp" + name.substring(4), "ibm" + name.substring(4) };
        }
        return aliases;
    }
    
    /**
     * Tries the core table first. The extended table is loaded only on a miss, and at most once.
     * Every look-up holds the provider's lock, so one that misses while another thread loads the
     * extended table waits for it, and the tables and the cache are never read while written.
     */
    public synchronized Charset charsetForName(final String name) {
        Charset charset = this.lookup(this.canonicalize(name));
        if (charset == null && !this.gotMore) {
            this.moreConverters();
            // The name is canonicalized again because the extended table adds aliases, so a name
            // that resolved to itself before may now map to a canonical name. Example: "latin3"
            // maps to ISO-8859-3 only after the load.
            charset = this.lookup(this.canonicalize(name));
        }
        return charset;
    }
    
    /**
     * Loads the extended table first so that the iterator covers every registered canonical name.
     * The keys are visited in case-insensitive order, and each one is built through lookup.
     */
    public final Iterator charsets() {
        this.moreConverters();
        return new Iterator() {
            Iterator i = IBMCharsets.this.classMap.keySet().iterator();
            Charset next;
            
            public boolean hasNext() {
                // Looks ahead to the next charset that builds. Names whose converter cannot be
                // built are skipped, so only charsets that actually load are returned.
                while (this.next == null && this.i.hasNext()) {
                    this.next = IBMCharsets.this.lookup((String)this.i.next());
                }
                return this.next != null;
            }
            
            public Object next() {
                if (!this.hasNext()) {
                    throw new NoSuchElementException();
                }
                final Charset charset = this.next;
                // Clearing next makes the following hasNext fetch a new charset rather than return
                // this one again.
                this.next = null;
                return charset;
            }
            
            // The provider's tables cannot be changed through the iterator.
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
    
    /**
     * Registers the core table. Because registration is first-wins, calling this again leaves
     * existing names unchanged and only stores the same contains values again.
     */
    public void defineCharsets() {
        this.charset("UTF-8", "!UTF8", 4611686018427387903L, new String[] { "UTF8", "UTF_8" });
        this.charset("CESU-8", "!CESU8", 4611686018427387903L, new String[] { "CESU8" });
        this.charset("UTF-8J", "!UTF8J", 4611686018427387903L, new String[] { "UTF8J" });
        this.charset("UTF-16", "!Unicode", 4611686018427387903L, new String[] { "Unicode", "UTF16", "UTF_16", "UCS-2" });
        this.charset("UTF-16BE", "!UTF-16BE", 4611686018427387903L, new String[] { "UTF16BE", "UTF_16BE", "UnicodeBigUnmarked", "ISO-10646-UCS-2", "X-UTF-16BE" });
        this.charset("UTF-16LE", "!UTF-16LE", 4611686018427387903L, new String[] { "UTF16LE", "UTF_16LE", "UnicodeLittleUnmarked", "X-UTF-16LE" });
        this.charset("X-UnicodeBig", "!UnicodeBig", 4611686018427387903L, new String[] { "UnicodeBig" });
        this.charset("X-UnicodeLittle", "!UnicodeLittle", 4611686018427387903L, new String[] { "UnicodeLittle" });
        this.charset("UTF-32", "!UTF32", 4611686018427387903L, new String[] { "UTF32", "ISO-10646-UCS-4", "UCS-4" });
        this.charset("UTF-32BE", "!UTF32BE", 4611686018427387903L, new String[] { "UTF32BE", "UTF_32BE", "X-UTF-32BE" });
        this.charset("UTF-32LE", "!UTF32LE", 4611686018427387903L, new String[] { "UTF32LE", "UTF_32LE", "X-UTF-32LE" });
        // Windows code pages also list "Cp" and "ibm-" spellings as explicit aliases, and
        // canonicalize turns "ibm1250" into "ibm-1250" as well.
        this.charset("windows-1250", "Cp1250", 4390914L, new String[] { "Cp1250", "ibm-1250" });
        this.charset("windows-1251", "Cp1251", 541261840L, new String[] { "Cp1251", "ibm-1251" });
        this.charset("windows-1252", "Cp1252", 4407297L, new String[] { "Cp1252", "ibm-1252" });
        this.charset("windows-1253", "Cp1253", 4390976L, new String[] { "Cp1253", "ibm-1253" });
        this.charset("windows-1254", "Cp1254", 4391168L, new String[] { "Cp1254", "ibm-1254" });
        this.charset("windows-1255", "Cp1255", 4391040L, new String[] { "Cp1255", "ibm-1255" });
        this.charset("windows-1256", "Cp1256", 407044128L, new String[] { "Cp1256", "ibm-1256" });
        this.charset("windows-1256S", "Cp1256S", 407044128L, new String[] { "Cp1256s", "ibm-1256s" });
        this.charset("windows-1257", "Cp1257", 4390920L, new String[] { "Cp1257", "ibm-1257" });
        // Order matters. With the flag on, windows-932 is registered with the Shift_JIS aliases
        // and sjis gets none, so "Shift_JIS" resolves to windows-932 and sjis is reachable only by
        // its own name. With the flag off, those aliases point at sjis, which is built from the
        // SJIS class.
        if (IBMCharsets.sjisIsMS932) {
            this.charset("windows-932", "MS932", 140784733061120L, new String[] { "MS932", "ms_kanji", "csshiftjis", "shift_jis", "x-sjis", "s-jis", "windows-31j", "cswindows31j" });
            this.charset("sjis", ">SJIS", 47244705792L, null);
        }
        else {
            this.charset("windows-932", "MS932", 140784733061120L, new String[] { "MS932", "ms_kanji", "windows-31j", "cswindows31j" });
            this.charset("sjis", ">SJIS", 47244705792L, new String[] { "shift_jis", "csshiftjis", "sjis", "s-jis", "x-sjis" });
        }
        // windows-936, GBK and, in the extended table, IBM-1386 share the descriptor "GB18030,3"
        // but remain distinct canonical names with their own cache entries and contains values.
        this.charset("windows-936", "GB18030,3", 140943646851072L, new String[] { "MS936", "936" });
        this.charset("GB18030", "GB18030", 4611686018427387903L, new String[] { "gb18030-2000", "ibm-1392", "windows-54936" });
        this.charset("GBK", "GB18030,3", 206158495744L, new String[] { "GBK" });
        this.charset("windows-949", "MS949", 144036023304192L, new String[] { "MS949", "Cp1361", "ibm-1361", "ibm1361", "ms1361", "ksc5601-1992" });
        this.charset("windows-950", "MS950", 474989023264768L, new String[] { "MS950" });
        this.charset("windows-874", "MS874", 37945344L, new String[] { "MS874" });
        // US-ASCII also claims generic names such as "default" and "direct"; since first
        // registration wins, no later charset can take them.
        this.charset("US-ASCII", "!ASCII", 65536L, new String[] { "iso-ir-6", "ANSI_X3.4-1986", "ISO-646.irv:1991", "ASCII", "ISO646-US", "us", "ibm-367", "Cp367", "csASCII", "646", "iso-646.irv:1983", "ANSI_X3.4-1968", "direct", "ascii7", "default" });
        this.charset("ISO-8859-1", "!ISO8859_1", 327681L, new String[] { "8859-1", "iso-8859-1:1987", "iso-ir-100", "iso8859-1", "iso8859_1", "latin1", "l1", "ibm-819", "ibm819", "Cp819", "csisolatin1" });
        this.charset("ISO-8859-2", "ISO8859_2", 327682L, new String[] { "8859-2", "iso-8859-2:1987", "iso-ir-101", "iso8859-2", "iso8859_2", "latin2", "l2", "ibm-912", "ibm912", "Cp912", "csisolatin2" });
        this.charset("ISO-8859-5", "ISO8859_5", 327696L, new String[] { "8859-5", "iso-8859-5:1988", "iso-ir-144", "iso8859-5", "iso8859_5", "cyrillic", "ibm-915", "ibm915", "Cp915", "csisolatincyrillic" });
        this.charset("ISO-8859-6", "ISO8859_6", 327712L, new String[] { "8859-6", "iso-8859-6:1987", "iso-ir-127", "iso8859-6", "iso8859_6", "ecma-114", "asmo-708", "arabic", "ibm-1089", "ibm1089", "Cp1089", "csisolatinarabic" });
        this.charset("ISO-8859-6S", "ISO8859_6S", 327712L, new String[] { "iso8859-6S", "iso8859_6S" });
        this.charset("ISO-8859-7", "ISO8859_7", 327744L, new String[] { "8859-7", "iso-8859-7:1987", "iso-ir-126", "iso8859-7", "iso8859_7", "elot-928", "ecma-118", "greek", "greek8", "ibm-813", "ibm813", "Cp813", "csisolatingreek" });
        this.charset("ISO-8859-8", "ISO8859_8", 327808L, new String[] { "8859-8", "iso-8859-8:1988", "iso-ir-138", "iso8859-8", "iso8859_8", "hebrew", "ibm-916", "ibm916", "Cp916", "csisolatinhebrew" });
        this.charset("ISO-8859-9", "ISO8859_9", 327936L, new String[] { "8859-9", "iso-ir-148", "iso8859-9", "iso8859_9", "latin5", "l5", "ibm-920", "ibm920", "Cp920", "csisolatin5" });
        this.charset("ISO-8859-15", "ISO8859_15", 475136L, new String[] { "latin0", "iso8859_15_fdis", "iso8859-15", "iso8859_15", "latin9", "l9", "ibm-923", "ibm923", "Cp923", "csisolatin9" });
        this.charset("TIS-620", "TIS620", 33882112L, new String[] { "tis620", "tis620.2533" });
        this.charset("ISCII91", ">ISCII91", 16842752L, new String[] { "iscii" });
        this.charset("IBM-437", "Cp437", 3211264L, new String[] { "Cp437", "ibm437", "cspc8codepage437" });
        this.charset("IBM-850", "Cp850", 1114113L, new String[] { "Cp850", "ibm850", "cspc850multilingual" });
        this.charset("IBM-852", "Cp852", 1114114L, new String[] { "Cp852", "ibm852", "cspcp852" });
        this.charset("IBM-857", "Cp857", 1245440L, new String[] { "Cp857", "ibm857", "csibm857" });
        this.charset("IBM-858", "Cp858", 1245185L, new String[] { "Cp858", "ibm858" });
        // From here on, the IBM code pages have no alias arrays and are reached through
        // canonicalize: "Cp943", "ibm943" and "943" all become "ibm-943". aliases() derives their
        // alias names.
        this.charset("IBM-943", "Cp943", 140784732995584L, null);
        this.charset("IBM-943C", "Cp943C", 140784733061120L, null);
        this.charset("IBM-949", "Cp949", 144036023304192L, null);
        this.charset("IBM-949C", "Cp949C", 144036023304192L, null);
        this.charset("IBM-950", "Cp950", 193514046554112L, null);
        this.charset("IBM-1047", "Cp1047", 65552L, null);
        this.charset("IBM-1140", "Cp1140", 196609L, null);
        this.charset("IBM-500", "Cp500", 65537L, null);
        this.charset("IBM-1388", "Cp1388", 206158495744L, null);
        this.charset("IBM-1390", "Cp1390", 12884967425L, null);
        this.charset("IBM-954", "Cp954", 140784732995584L, null);
        this.charset("IBM-33722", "Cp33722", 140776143060992L, null);
        this.charset("IBM-954C", "Cp954C", 140784733061120L, new String[] { "Cp954c" });
        this.charset("IBM-33722C", "Cp33722C", 140776143126528L, new String[] { "Cp33722c", "ibm-eucjp" });
        this.charset("EUC-JP", "EUC_JP", 140784733061120L, new String[] { "euc_jp", "eucjp", "x-eucjp", "x-euc-jp", "euc_jp_linux", "euc-jp-linux" });
        // EUC-CN shares the descriptor Cp1383 with IBM-1383 from the extended table, and each
        // builds its own Converter under its own name.
        this.charset("EUC-CN", "Cp1383", 140806207897600L, new String[] { "euc_cn", "euccn", "ibm-euccn" });
        this.charset("IBM-964", "Cp964", 158329674465280L, new String[] { "ibm-euctw", "Cp964" });
        this.charset("EUC-TW", "EUC_TW", 299067162820608L, new String[] { "cns11643", "euc_tw", "euctw" });
        // Cp970 and ibm-970 are listed because no IBM-970 canonical name exists; without them,
        // canonicalize would map "Cp970" to "ibm-970" and miss.
        this.charset("EUC-KR", "Cp970", 141837000048640L, new String[] { "euc_kr", "ibm-euckr", "euckr", "ks_c_5601-1987", "ksc5601-1987", "ksc5601_1987", "ksc_5601", "5601", "Cp970", "ibm-970" });
    }
    
    /**
     * Registers the extended table once per instance. It is reached from getContains, aliases,
     * charsetForName and charsets().
     */
    private synchronized void moreConverters() {
        if (this.gotMore) {
            return;
        }
        // The flag is set before the registrations. The method holds the lock throughout, so a
        // second caller blocks until the table is complete and then returns at the check above.
        this.gotMore = true;
        // An alias or name already registered by the core table keeps its core target, because
        // registration is first-wins.
        this.charset("hp-roman8", "Roman8", 65537L, new String[] { "roman8", "r8", "Cp1051", "ibm-1051" });
        this.charset("windows-1258", "Cp1258", 71499776L, new String[] { "Cp1258", "ibm-1258", "ibm-1129" });
        this.charset("ISO-8859-3", "ISO8859_3", 327684L, new String[] { "8859-3", "iso-8859-3:1988", "iso-ir-109", "iso8859-3", "iso8859_3", "latin3", "l3", "ibm-913", "Cp913", "csisolatin3" });
        this.charset("ISO-8859-4", "ISO8859_4", 327688L, new String[] { "8859-4", "iso-8859-4:1988", "iso-ir-110", "iso8859-4", "iso8859_4", "latin4", "l4", "ibm-914", "Cp914", "csisolatin4" });
        this.charset("ISO-8859-10", "ISO8859_10", 328192L, new String[] { "8859-10", "iso-ir-157", "ibm-919", "iso8859-10", "iso8859_10", "latin6", "l6", "csisolatin6", "ISO_8859-10:1992" });
        this.charset("ISO-8859-13", "ISO8859_13", 331776L, new String[] { "8859-13", "iso8859-13", "iso8859_13" });
        this.charset("ISO-8859-14", "ISO8859_14", 335872L, new String[] { "8859-14", "iso-ir-199", "iso8859-14", "iso8859_14", "latin8", "l8", "isoceltic", "ISO_8859-14:1998" });
        this.charset("ISO-8859-16", "ISO8859_16", 491520L, new String[] { "8859-16", "iso8859-16", "iso8859_16" });
        this.charset("IBM-897", "Cp897", 34359803904L, null);
        this.charset("IBM-1006", "Cp1006", 134283264L, null);
        this.charset("IBM-1027", "Cp1027", 65536L, null);
        this.charset("IBM-1041", "Cp1041", 34359803904L, null);
        this.charset("IBM-1043", "Cp1043", 65536L, null);
        this.charset("IBM-1088", "Cp1088", 65536L, null);
        this.charset("IBM-1098", "Cp1098", 268500992L, null);
        this.charset("IBM-1114", "Cp1114", 65536L, null);
        this.charset("IBM-1115", "Cp1115", 65536L, null);
        this.charset("KOI8-R", "KOI8_R", 1114128L, new String[] { "koi8", "cskoi8r", "koi8_r", "ibm-878" });
        this.charset("KOI8-U", "KOI8_U", 281474977824784L, new String[] { "koi8_u", "ibm-1167" });
        this.charset("KOI8-RU", "KOI8_RU", 562949954535440L, new String[] { "koi8_ru", "ibm-1168" });
        this.charset("PTCP154", "PTCP154", 1125899906908176L, new String[] { "IBM-1169", "PT154", "csPTCP154", "Cyrillic-Asian" });
        this.charset("IBM-737", "Cp737", 3211328L, null);
        this.charset("IBM-775", "Cp775", 3211272L, null);
        this.charset("IBM-808", "Cp808", 3342352L, null);
        this.charset("IBM-855", "Cp855", 1114128L, null);
        this.charset("IBM-856", "Cp856", 1114128L, null);
        this.charset("IBM-859", "Cp859", 1261568L, null);
        this.charset("IBM-860", "Cp860", 281474979921920L, null);
        this.charset("IBM-861", "Cp861", 562949956632576L, null);
        this.charset("IBM-862", "Cp862", 3211392L, null);
        this.charset("IBM-863", "Cp863", 1114113L, null);
        this.charset("IBM-864", "Cp864", 1114144L, null);
        this.charset("IBM-864S", "Cp864S", 1114144L, null);
        this.charset("IBM-865", "Cp865", 1125899907956736L, null);
        this.charset("IBM-866", "Cp866", 3211280L, null);
        this.charset("IBM-867", "Cp867", 3342464L, null);
        this.charset("IBM-868", "Cp868", 135266304L, null);
        this.charset("IBM-869", "Cp869", 1114176L, null);
        this.charset("IBM-874", "Cp874", 33619968L, null);
        this.charset("IBM-921", "Cp921", 331776L, null);
        this.charset("IBM-922", "Cp922", 1118208L, null);
        this.charset("IBM-1124", "Cp1124", 537985040L, null);
        this.charset("IBM-942", "Cp942", 38654705664L, null);
        // IBM-932 reuses the Cp942C descriptor, so it and IBM-942C build separate Converters from
        // the same descriptor under different names.
        this.charset("IBM-932", "Cp942C", 38654771200L, null);
        this.charset("IBM-942C", "Cp942C", 38654771200L, null);
        this.charset("IBM-1370", "Cp1370", 52776558264320L, null);
        this.charset("IBM-1380", "Cp1380", 68719607808L, null);
        // The alias lets "ibm-37" find IBM-037, and canonicalize turns "ibm037" into "ibm-37" and
        // "cp037" into "ibm-037", which reach the same charset.
        this.charset("IBM-037", "Cp037", 65537L, new String[] { "ibm-37" });
        this.charset("IBM-273", "Cp273", 65537L, null);
        this.charset("IBM-277", "Cp277", 65537L, null);
        this.charset("IBM-278", "Cp278", 65537L, null);
        this.charset("IBM-280", "Cp280", 65537L, null);
        this.charset("IBM-284", "Cp284", 65537L, null);
        this.charset("IBM-285", "Cp285", 65537L, null);
        this.charset("IBM-297", "Cp297", 65537L, null);
        this.charset("IBM-420", "Cp420", 65568L, null);
        this.charset("IBM-420S", "Cp420S", 65568L, null);
        this.charset("IBM-424", "Cp424", 65568L, null);
        this.charset("IBM-838", "Cp838", 33554432L, null);
        this.charset("IBM-870", "Cp870", 33554432L, null);
        this.charset("IBM-871", "Cp871", 65537L, null);
        this.charset("IBM-875", "Cp875", 65600L, null);
        this.charset("IBM-918", "Cp918", 134217728L, null);
        this.charset("IBM-924", "Cp924", 212992L, null);
        this.charset("IBM-1025", "Cp1025", 65552L, null);
        this.charset("IBM-1026", "Cp1026", 65792L, null);
        this.charset("IBM-1046", "Cp1046", 65568L, null);
        this.charset("IBM-1046S", "Cp1046S", 65568L, null);
        this.charset("IBM-1097", "Cp1097", 268435456L, null);
        this.charset("IBM-1112", "Cp1112", 66048L, null);
        this.charset("IBM-1122", "Cp1122", 65544L, null);
        this.charset("IBM-1123", "Cp1123", 536936464L, null);
        this.charset("IBM-1141", "Cp1141", 196609L, null);
        this.charset("IBM-1142", "Cp1142", 196609L, null);
        this.charset("IBM-1143", "Cp1143", 196609L, null);
        this.charset("IBM-1144", "Cp1144", 196609L, null);
        this.charset("IBM-1145", "Cp1145", 196609L, null);
        this.charset("IBM-1146", "Cp1146", 196609L, null);
        this.charset("IBM-1147", "Cp1147", 196609L, null);
        this.charset("IBM-1148", "Cp1148", 196609L, null);
        this.charset("IBM-1149", "Cp1149", 196609L, null);
        this.charset("MacRoman", "MacRoman", 8454145L, new String[] { "ibm-1275" });
        this.charset("MacCyrillic", "MacCyrillic", 8454160L, new String[] { "ibm-1283" });
        this.charset("MacGreek", "MacGreek", 8454208L, new String[] { "ibm-1280" });
        this.charset("MacTurkish", "MacTurkish", 8454400L, new String[] { "ibm-1281" });
        this.charset("MacArabic", "MacArabic", 8454176L, null);
        this.charset("MacCentralEurope", "MacCentralEurope", 8454146L, new String[] { "ibm-1282" });
        this.charset("MacHebrew", "MacHebrew", 8454272L, null);
        this.charset("MacSymbol", "MacSymbol", 1082130432L, new String[] { "ibm-1038", "Adobe-Symbol-Encoding" });
        this.charset("MacDingbat", "MacDingbat", 2155872256L, null);
        this.charset("MacIceland", "MacIceland", 8454145L, new String[] { "ibm-1286" });
        this.charset("MacRomania", "MacRomania", 8454146L, new String[] { "ibm-1285" });
        this.charset("MacCroatian", "MacCroatian", 8454146L, new String[] { "ibm-1284" });
        this.charset("MacUkraine", "MacUkraine", 545259520L, null);
        this.charset("MacThai", "MacThai", 41943040L, null);
        this.charset("JIS0201", "JIS0201", 34359738368L, null);
        this.charset("JIS0208", "JIS0208", 4294967296L, null);
        this.charset("JIS0212", "JIS0212", 8589934592L, null);
        this.charset("IBM-290", "Cp290", 34359803904L, null);
        this.charset("IBM-300", "Cp300", 4294967296L, null);
        this.charset("IBM-301", "Cp301", 4294967296L, null);
        this.charset("IBM-833", "Cp833", 65536L, null);
        this.charset("IBM-834", "Cp834", 1099511627776L, null);
        this.charset("IBM-835", "Cp835", 17592186044416L, null);
        this.charset("IBM-836", "Cp836", 65536L, null);
        this.charset("IBM-837", "Cp837", 68719476736L, null);
        this.charset("IBM-838", "Cp838", 33554432L, null);
        this.charset("IBM-927", "Cp927", 212992L, null);
        this.charset("IBM-930", "Cp930", 4295032832L, null);
        this.charset("IBM-933", "Cp933", 1099511693312L, null);
        this.charset("IBM-935", "Cp935", 68719542272L, null);
        this.charset("IBM-937", "Cp937", 17592186109952L, null);
        this.charset("IBM-939", "Cp939", 12884967424L, null);
        this.charset("IBM-947", "Cp947", 17592186044416L, null);
        this.charset("IBM-948", "Cp948", 17592186044416L, null);
        this.charset("IBM-951", "Cp951", 12884967424L, null);
        this.charset("IBM-971", "Cp971", 12884967424L, null);
        this.charset("IBM-1046", "Cp1046", 65568L, null);
        this.charset("IBM-1351", "Cp1351", 12884901888L, null);
        this.charset("IBM-1362", "Cp1362", 12884901888L, null);
        this.charset("IBM-1363", "Cp1363", 12884901888L, null);
        this.charset("IBM-1363C", "Cp1363C", 12884901888L, null);
        this.charset("IBM-1364", "Cp1364", 3298534883328L, null);
        this.charset("IBM-1371", "Cp1371", 52776558264320L, null);
        this.charset("IBM-1381", "Cp1381", 68719476736L, null);
        this.charset("IBM-1382", "Cp1382", 68719476736L, null);
        this.charset("IBM-1383", "Cp1383", 68719476736L, null);
        // IBM-1385 and IBM-1386 differ only in the number after the comma of their GB18030
        // descriptors, which Converter receives unchanged.
        this.charset("IBM-1385", "GB18030,2", 68719476736L, null);
        this.charset("IBM-1386", "GB18030,3", 68719476736L, null);
        this.charset("IBM-1399", "Cp1399", 47244640256L, null);
        this.charset("GB2312", "GB2312", 68719542272L, new String[] { "gb2312-80", "gb2312-1980" });
        this.charset("KSC5601", "KSC5601", 1099511693312L, null);
        this.charset("Johab", "Johab", 3298534948864L, null);
        this.charset("Big5", "Big5", 52776558198784L, new String[] { "big5", "Big5-HKSCS", "big5-0" });
        // The ISO-2022 entries share one '!'-prefixed base with a suffix after the comma, and all
        // of them go to Converter.
        this.charset("ISO-2022-JP", "!ISO2022,JP", 47244705792L, new String[] { "iso2022-jp", "iso2022jp", "jis", "jis-encoding", "csjisencoding", "iso-2022-jp2", "csiso2022jp2" });
        this.charset("ISO-2022-KR", "!ISO2022,KR", 3298534948864L, new String[] { "iso2022-kr", "iso2022kr", "csiso2022kr" });
        this.charset("ISO-2022-CN", "!ISO2022,CN", 17592186109952L, new String[] { "iso2022-cn", "iso2022cn", "iso2022cn-cns", "iso-2022-cn-cns", "iso2022-cn-cns", "iso2022cn-cns" });
        this.charset("ISO-2022-CN-GB", "!ISO2022,CN_GB", 68719542272L, new String[] { "iso2022-cn-gb", "iso2022cn-gb" });
        // COMPOUND_TEXT is the only extended entry built by class loading, from
        // com.ibm.nio.cs.CompoundText.
        this.charset("COMPOUND_TEXT", ">CompoundText", 17708150292991L, new String[] { "x-compound-text", "x11-compound-text" });
    }
}
