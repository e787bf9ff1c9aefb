package helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Erzeugt aus den Angaben einen Lizenzschlüssel als MD5-Hash.
 */
public class Chkcfg {
    
    static HashMap<String, Number> buchstaben = new HashMap<>();
    
    private void initArray() {       
        buchstaben.put("a", 1);
        buchstaben.put("b", 2);
        buchstaben.put("c", 3);
        buchstaben.put("d", 4);
        buchstaben.put("e", 5);
        buchstaben.put("f", 6);
        buchstaben.put("g", 7);
        buchstaben.put("h", 8);
        buchstaben.put("i", 9);
        buchstaben.put("j", 10);
        buchstaben.put("k", 11);
        buchstaben.put("l", 12);
        buchstaben.put("m", 13);
        buchstaben.put("n", 14);
        buchstaben.put("o", 15);
        buchstaben.put("p", 16);
        buchstaben.put("q", 17);
        buchstaben.put("r", 18);
        buchstaben.put("s", 19);
        buchstaben.put("t", 20);
        buchstaben.put("u", 21);
        buchstaben.put("v", 22);
        buchstaben.put("w", 23);
        buchstaben.put("x", 24);
        buchstaben.put("y", 25);
        buchstaben.put("z", 26);
        buchstaben.put("ä", 27);
        buchstaben.put("ü", 28);
        buchstaben.put("ö", 29);
        buchstaben.put("ß", 30);
        buchstaben.put(" ", 31);
        buchstaben.put(".", 32);
        buchstaben.put("-", 33);
    }
    
    private static int buchstabeZuZahl(String b) {
        if (buchstaben.get(b) != null) {
            return buchstaben.get(b).intValue();
        } else {
            return 123;
        }
    }

    public Chkcfg() {
        initArray();
    }
    
    public String getLicenceKey(String firmname, String domainname, int code, int keyplus, String username, int usercount, int zufallszahl, String entwickler) {
        long firmennameC = wortZuZahl(firmname);
        long domainnameC = wortZuZahl(domainname);
        long usernameC = wortZuZahl(username);
        long entwicklerC = wortZuZahl(entwickler);

        long codeErg = 47110815;
        
        if (usercount <= 0) {
            usercount = 32;
        }
        
        codeErg += (firmennameC + domainnameC + usernameC + entwicklerC + usercount + zufallszahl) * (code + 1) * (zufallszahl + 1) * (usercount + 1) + keyplus;
        
        String license = key2string(codeErg);
        
        return code2md5(license);
    }    
    
    private String code2md5(String licence) {
        MessageDigest md;
        StringBuilder sb = new StringBuilder();
        
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(licence.getBytes());
            byte[] digest = md.digest();
            
            for (int i = 0; i < digest.length; i++) {
                if (digest[i] <= 0x0F && digest[i] >= 0) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(digest[i] & 0xFF));
            }
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(Chkcfg.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return sb.toString();
    }
    
    private static long wortZuZahl(String s){
        long summe = 0;
        String kleinBuchstaben = s.toLowerCase();
        for (int i = 0; i < kleinBuchstaben.length(); i++) {
            summe += buchstabeZuZahl(kleinBuchstaben.substring(i, i+1)) * (i + 1);           
        }
        summe *= kleinBuchstaben.length();
        return summe;
    }
    
    private String key2string(long input) {
        String inputstring = Long.toString(input);
        int laenge = inputstring.length();
        int bloecke = laenge / 4;
        int rest = laenge % 4;
        int pos = 0;
        
        String neu = "";
        for (int i = 0; i < bloecke; i++) {
            neu += reverse(inputstring.substring(pos, pos + 4)) + "-";
            pos += 4;
        }
            
        if (rest == 0) {
            neu = neu.substring(0, neu.length() - 2);
        } else {
            neu += reverse(inputstring.substring(pos));
        }
        
        return neu;
    }
    
    private static String reverse(String input) {
        if (input.length() <= 1) {
            return input;
        }
        return input.substring(input.length() - 1, input.length()) + reverse(input.substring(0, input.length() - 1));
    }
    
}
