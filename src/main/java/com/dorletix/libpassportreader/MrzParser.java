/*
 * Reads a passport's machine readable zone. recognize runs Tesseract with the "mrz" trained data
 * on a bitmap, which can first be desaturated and binarized through ImageFilters. parse slices
 * fixed columns out of the resulting two-line text and checks each check digit with
 * verifyCheckDigit, plus the sex and nationality fields. It returns a PassportInfo, or null on any
 * mismatch or exception. copyAssetToFile places an asset on disk once.
 */
package com.dorletix.libpassportreader;

import android.content.Context;
import android.graphics.Bitmap;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MrzParser {

    // 验证验证位
    public static boolean verifyCheckDigit(String mrz, String checkdigit) {
        // A '<' check digit is accepted only when the field is all '<' filler or empty; any other
        // non-digit check digit fails.
        if (checkdigit.charAt(0) == '<')
            return mrz.replace("<", "").isEmpty();
        if (!Character.isDigit(checkdigit.charAt(0)))
            return false;

        int value = 0;
        for (int i = 0; i < mrz.length(); ++i) {
            // Weights repeat 7, 3, 1 by position, because i%3 of 0, 1 and 2 gives 2^3-1, 2^2-1 and
            // 2^1-1. For "520727" the sum is 35+6+0+49+6+7 = 103, so check digit 3 passes.
            int count = (int) Math.pow(2, 2 - i % 3 + 1) - 1;

            char ch = mrz.charAt(i);

            Pattern p = Pattern.compile(String.valueOf(ch));
            Matcher m = p.matcher("[0123456789<]");

            // ch is compiled as a pattern and its matches are removed from the literal text
            // "[0123456789<]". The text stays unchanged only when ch does not occur in it, so
            // isNumber is true for letters and false for digits.
            boolean isNumber = m.replaceAll("").equals("[0123456789<]");
            int ichar = 0;
            // Filler '<' counts 0, a letter counts its char code minus 55 (so 'A' is 65-55 = 10),
            // and a digit counts its own value.
            if (ch == '<')
                ichar = 0;
            else
                ichar = isNumber ? (Integer.valueOf(ch) - 55) : Integer
                        .valueOf(String.valueOf(ch));
            value += (ichar) * count;
        }
        return Integer.valueOf(checkdigit) == (value % 10);
    }

    public static boolean copyAssetToFile(Context context, String filename, String filepath) {
        boolean retval = false;
        try {
            InputStream instream = null;
            File file = new File(filepath, filename);
            // An existing file is left as it is and counts as success, so an existing copy is
            // never overwritten.
            if (!file.exists()) {
                instream = context.getAssets().open(filename);
                File dataFile = new File(filepath, filename);
                dataFile.getParentFile().mkdirs();
                OutputStream outstream = new FileOutputStream(dataFile);
                byte[] buffer = new byte[1024];
                int read;
                while (true) {
                    read = instream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // A zero-length read is followed by a single-byte read, so the loop advances
                    // or ends on -1 instead of spinning.
                    if (read == 0) {
                        int next_char = instream.read();
                        if (next_char < 0) {
                            break;
                        }
                        outstream.write(next_char);
                    } else {
                        outstream.write(buffer, 0, read);
                    }
                }
                outstream.close();
                retval = true;
            } else {
                retval = true;
            }
        } catch (IOException e) {
            retval = false;
            e.printStackTrace();
        }
        return retval;
    }

    private static String formatDate(String src) {
        // Years above the current two-digit year are taken as 19xx and the rest as 20xx, so
        // "850302" becomes "1985/03/02".
        if (Integer.valueOf((src.substring(0, 2))) > Calendar.getInstance().get(Calendar.YEAR) % 100)
            return "19" + src.substring(0, 2) + "/" + src.substring(2, 4)
                    + "/" + src.substring(4);
        else
            return "20" + src.substring(0, 2) + "/" + src.substring(2, 4)
                    + "/" + src.substring(4);
    }

    /**
     * Recognize the MRZ block.
     *
     * @param context - context.
     * @param mrzBitmap - the MRZ bitmap.
     * @param useBinarization - doing binarization on the mrz bitmap? Using this if necessary.
     * @return the recognized text.
     */
    public static String recognize(Context context, Bitmap mrzBitmap, boolean useBinarization) {
        // init looks for the "mrz" trained data in a tessdata folder under the app's files
        // directory, so the data must be placed there before this call.
        String tessPath = context.getFilesDir().getPath();
        TessBaseAPI tessBaseAPI = new TessBaseAPI();
        tessBaseAPI.setDebug(true);
        tessBaseAPI.init(tessPath, "mrz");

        Bitmap processedBmp = mrzBitmap;
        // Desaturation runs first; binarize then thresholds gray at 95 into pure black and white.
        if(useBinarization)
        {
            // 灰度
            processedBmp = ImageFilters.desaturate(processedBmp);

            // 二值化
            processedBmp = ImageFilters.binarize(processedBmp);
        }

        tessBaseAPI.setImage(processedBmp);

        String text = tessBaseAPI.getUTF8Text();

        // end releases the native engine, so every call creates and initializes a new TessBaseAPI.
        tessBaseAPI.end();

        return text;
    }

    /**
     * 解析MRZ字串.
     *
     * @param src 识别出来的MRZ字串.
     * @return The PassportInfo object. Return null when parsing fails.
     */
    public static PassportInfo parse(String src) {
        try {
            String mrz = src.replace(" ", "");
            // Spaces are removed first; 89 fits two 44-character lines joined by one newline,
            // which is then stripped before slicing.
            if (mrz.length() != 89)
                return null;

            // new line
            mrz = mrz.replace("\n", "");

            // line 1
            String step1 = mrz.substring(0, 44);

            // line 2
            String step2 = mrz.substring(44);

            // Passport? <MRZ Line 1 – TD3 - Passport>

            // Passport
            if (!step1.substring(0, 1).startsWith("P"))
                return null;

            // 3–5 Issuing State Identifies the issuing country,
            // international organization or other authority responsible for the
            // travel document..
            String issuingcode = step1.substring(2, 5);

            // Primary Identifier | Secondary Identifier, padding between them
            String step3 = step1.substring(5, 39);
            // The surname runs up to the first "<<" and the given name up to the next '<' after
            // it, so "AAA<<BBB<CCC" yields "AAA" and "BBB". Without "<<", indexOf gives -1,
            // substring throws, and the catch returns null.
            String lastname = step3.substring(0, step3.indexOf("<<"));
            String firstname = step3.substring(step3.indexOf("<<") + 2,
                    step3.indexOf("<", step3.indexOf("<<") + 2));

            // <MRZ Line 2 – TD3 – Passport>
            // 1–9 Passport Number

            String papperno = step2.substring(0, 9);

            // 10 Check Digit
            // Passport Number Check Digit – MRTD
            String papernochk = step2.substring(9, 10);

            // 验证passport number的检验位
            if (!verifyCheckDigit(papperno, papernochk))
                return null;

            // 11–13 Nationality
            String nationality = step2.substring(10, 13);

            // Documents whose issuing state differs from the holder's nationality are rejected.
            if (!issuingcode.equals(nationality))
                return null;

            // 14–19 dateofbirth
            // yymmdd
            String datebirth = step2.substring(13, 19);

            // 20 Date of Birth Check Digit
            String birthchk = step2.substring(19, 20);

            // 验证dateofbirth的检验位
            if (!verifyCheckDigit(datebirth, birthchk))
                return null;

            // 21 sex
            String sex = step2.substring(20, 21);

            // 检验sex，只接受F或M
            if (!(sex.equals("F") || sex.equals("M")))
                return null;

            // 22–27 Expiration Date
            // yymmdd
            String expire = step2.substring(21, 27);

            // 28 Expiration Date Check Digit
            String expirechk = step2.substring(27, 28);

            // 验证expire的检验位
            if (!verifyCheckDigit(expire, expirechk))
                return null;

            // 29–42 Optional Data
            String otherdata = step2.substring(28, 42);

            // 43 Optional Data Check Digit
            String otherdatachk = step2.substring(42, 43);

            // 验证otherdata的检验位
            if (!verifyCheckDigit(otherdata, otherdatachk))
                return null;

            // The composite check covers the passport number, birth date, expiry and optional
            // data, each followed by its own check digit, in line order.
            String composit = papperno + papernochk + datebirth + birthchk
                    + expire + expirechk + otherdata + otherdatachk;

            // 44 Composite Check Digit
            String composite = step2.substring(43, 44);

            // 验证composite的检验位
            if (!verifyCheckDigit(composit, composite))
                return null;

            PassportInfo passportInfo = new PassportInfo();
            passportInfo.setLastname_en(lastname);
            passportInfo.setFirstname_en(firstname);
            // 0：男 1：女；
            passportInfo.setSex(sex.equals("M") ? "0" : "1");
            passportInfo.setNation(nationality);
            passportInfo.setPapers_code(papperno);
            // formatDate picks the birth year's century, while the expiry date below always gets a
            // "20" prefix.
            passportInfo.setBirthday(formatDate(datebirth));
            passportInfo.setValid("20" + expire.substring(0, 2) + "/"
                    + expire.substring(2, 4) + "/" + expire.substring(4));

            return passportInfo;
        } catch (Exception e) {
            // Any exception, such as a null src or an out-of-range substring, ends in null just
            // like a failed check.
            return null;
        }
    }
}
