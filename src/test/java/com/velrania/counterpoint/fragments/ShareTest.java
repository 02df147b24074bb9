package com.velrania.counterpoint.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.velrania.counterpoint.AppDriver;

import org.junit.Test;

public class ShareTest extends TabTest {

    /** I1: "Share Counterpoint" on the details shares the server's image of it with its name and link. */
    @Test
    public void i1SharesACounterpointsImageAndText() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long counterpointId = counterpoint("Main @ 1st");
        CounterpointDetailsFragment details = openDetails(counterpointId);

        AppDriver.click(details.getView(), "Share Counterpoint");
        Intent send = shared(details.getActivity());

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("Main @ 1st https://app.example/counterpoint/" + counterpointId, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.velrania.counterpoint.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /** I2: a tap on the details' link text shares the link as plain text. */
    @Test
    public void i2SharesACounterpointsLink() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long counterpointId = counterpoint("Main @ 1st");
        CounterpointDetailsFragment details = openDetails(counterpointId);

        String link = "https://app.example/counterpoint/" + counterpointId;
        AppDriver.waitFor("the link", () -> AppDriver.findText(details.getView(), link) != null);
        AppDriver.click(details.getView(), link);
        Intent send = shared(details.getActivity());

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** I1: when the server can't give the share image, the details say so instead of waiting on it. */
    @Test
    public void i1FailedShareImageShowsAnError() throws Exception {
        signUp("Ann", "ann@example.org", "secret");
        long counterpointId = counterpoint("Main @ 1st");
        CounterpointDetailsFragment details = openDetails(counterpointId);
        synchronized (backend.data) {
            backend.data.counterpoints.remove(counterpointId);
        }

        AppDriver.click(details.getView(), "Share Counterpoint");

        alerted("Oooops something went wrong. Please try again later. info@support.example");
    }
}
