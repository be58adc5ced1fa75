package com.lantavo.earncash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidMultiPartEntityTest {

    @Test
    public void reportsRunningTotalsUpToTheBodyLength() throws Exception {
        File image = File.createTempFile("profile", ".png");
        Files.write(image.toPath(), new byte[5000]);
        final List<Long> totals = new ArrayList<>();
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
            @Override
            public void transferred(long num) {
                totals.add(num);
            }
        });
        entity.addPart("user_id", new StringBody("1", StandardCharsets.UTF_8));
        entity.addPart("image", new FileBody(image));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        assertTrue(totals.size() > 1);
        for (int i = 1; i < totals.size(); i++) assertTrue(totals.get(i) > totals.get(i - 1));
        assertEquals(out.size(), (long) totals.get(totals.size() - 1));
        assertEquals(entity.getContentLength(), out.size());
    }
}
