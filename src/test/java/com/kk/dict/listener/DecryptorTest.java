package com.kk.dict.listener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecryptorTest {

    @Test
    public void decryptsTextMadeWithTheDictionaryKey() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("178b1fc98c7fd02c".getBytes("UTF-8"), "AES"));
        byte[] blob = cipher.doFinal("<p>好：优点多的</p>".getBytes("UTF-8"));

        assertEquals("<p>好：优点多的</p>", Decryptor.decrypt(blob, blob.length));
    }
}
