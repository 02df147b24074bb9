/*
 * Stand-in for the app's backend: the images it serves. Share cards for a counterpoint, a count
 * session and a survey session, drawn from their stored data with java.awt (headless), and plain
 * solid placeholders for the survey option and tutorial image URLs of the seed data.
 */
package com.velrania.counterpoint.backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class ShareImages {

    private static final String[] MODES = {"Pedestrians", "Cyclists", "Vehicles", "Oversized"};
    private static final Color[] MODE_COLORS = {new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828), new Color(0x6A1B9A)};

    private ShareImages() {
    }

    /** A 96 x 96 square of one colour, chosen by the name, so each option image looks different. */
    static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return png(image);
    }

    /**
     * A 600 x 315 card: the title and subtitle on a band, then one bar per mode of the totals
     * (pedestrians, cyclists, vehicles, oversized) when there are totals, and the footer line.
     */
    static byte[] card(String title, String subtitle, String footer, int[] totals) {
        BufferedImage image = new BufferedImage(600, 315, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 315);
        g.setColor(new Color(0x00695C));
        g.fillRect(0, 0, 600, 90);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(String.valueOf(title), 24, 44);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        g.drawString(String.valueOf(subtitle), 24, 74);
        g.setColor(Color.DARK_GRAY);
        if (totals != null) {
            int most = 1;
            for (int total : totals) {
                most = Math.max(most, total);
            }
            for (int i = 0; i < MODES.length; i++) {
                int y = 110 + i * 40;
                g.setColor(Color.DARK_GRAY);
                g.drawString(MODES[i], 24, y + 22);
                g.setColor(MODE_COLORS[i]);
                g.fillRect(150, y + 6, Math.max(2, 360 * totals[i] / most), 22);
                g.setColor(Color.DARK_GRAY);
                g.drawString(String.valueOf(totals[i]), 520, y + 22);
            }
        }
        g.drawString(footer, 24, totals != null ? 295 : 140);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
