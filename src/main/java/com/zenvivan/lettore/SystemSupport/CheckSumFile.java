/*
 * Computes a SHA-512 checksum of a file as lowercase hex. getCheckSum opens the file through the
 * ContentResolver using a file URI and reads all of its bytes into memory. generateCheckSum then
 * hashes them, and printableHexString formats the digest. Any read failure is sent to Firebase and
 * yields an empty string.
 */
package com.zenvivan.lettore.SystemSupport;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.zenvivan.lettore.Services.FirebaseSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class CheckSumFile {

    /**
     * The whole file is buffered in memory before hashing, so memory use grows with the file's
     * size.
     */
    public String getCheckSum(Context con, File file) {
        Uri Uri_File = Uri.fromFile(file);
        ContentResolver cr = con.getContentResolver();

        // Closing the ParcelFileDescriptor closes the descriptor the stream reads from.
        try (ParcelFileDescriptor pfd = cr.openFileDescriptor(Uri_File, "r")) {
            FileDescriptor fd = pfd.getFileDescriptor();
            FileInputStream fis = new FileInputStream(fd);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] nBuf = new byte[1024];
            // Reads up to 1024 bytes at a time until read returns -1 at end of file.
            for (int nLen; (nLen = fis.read(nBuf)) != -1; ) {
                buffer.write(nBuf, 0, nLen);
            }
            return generateCheckSum(buffer);
        } catch (Exception e) {
            FirebaseSupport.SendErrorToFirebase(e);
            return "";
        }
    }

    private String generateCheckSum(ByteArrayOutputStream buffer)
    {
        // Stays empty if the SHA-512 algorithm cannot be obtained.
        String digest512 = "";
        try {
            MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
            byte[] msg512 = buffer.toByteArray();
            digest512 = printableHexString(sha512.digest(msg512));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest512;
    }

    /**
     * A 64-byte digest becomes 128 hex characters. 0xFF & aData turns the signed byte into 0–255,
     * so byte -1 gives "ff" and byte 10 gives "a", which is padded to "0a".
     */
    private String printableHexString(byte[] data) {
        StringBuilder hexString = new StringBuilder();
        for (byte aData : data) {
            String hex = Integer.toHexString(0xFF & aData);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
