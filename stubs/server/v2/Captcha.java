/*
 * Stand-in for the platform server: the image captcha, GET /v2.Captcha/getCaptcha?random=<token>.
 * It draws 5 random characters (own 5x7 pixel glyphs, so no system fonts are needed) with noise as
 * a PNG and keeps random -> answer in Store.captchas; v2.Sms/send and v2.User/unbindCode check an answer once.
 */
package server.v2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import server.Store;

public class Captcha implements HttpHandler {
    public static final String PATH = "/v2.Captcha/getCaptcha";
    /** The characters drawn: no 0/O, 1/I/L, B/8 or similar pairs. */
    static final String CHARS = "2345679ACEFHKMNPRTWXY";
    /** Rows of each glyph of CHARS, 5 bits a row (0x10 = left column), as hex pairs. */
    private static final String[] GLYPHS = {
            "0E11010204081F", "1F02040201110E", "02060A121F0202", "1F101E0101110E", "0608101E11110E",
            "1F010204080808", "0E11110F01020C", "0E1111111F1111", "0E11101010110E", "1F10101E10101F",
            "1F10101E101010", "1111111F111111", "11121418141211", "111B1515111111", "11111915131111",
            "1E11111E101010", "1E11111E141211", "1F040404040404", "1111111515150A", "11110A040A1111",
            "11110A04040404"};
    private static final Pattern RANDOM = Pattern.compile("(?:^|&)random=([0-9A-Za-z]{1,64})(?:&|$)");
    private static final int SCALE = 3;

    private final Store store;
    private final Random random = new SecureRandom();

    public Captcha(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = RANDOM.matcher(query == null ? "" : query);
        if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath()) || !m.find()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            answer.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        store.captchas.put(m.group(1), answer.toString());
        System.out.println("[stand-in] captcha " + m.group(1) + " drawn");
        byte[] png = draw(answer.toString());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /** 130x40 PNG: light background, the text with each character shifted up or down, noise lines and dots. */
    private byte[] draw(String text) throws IOException {
        BufferedImage image = new BufferedImage(130, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(230 + random.nextInt(26), 230 + random.nextInt(26), 230 + random.nextInt(26)));
        g.fillRect(0, 0, 130, 40);
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            String rows = GLYPHS[CHARS.indexOf(text.charAt(i))];
            int left = 8 + i * 24 + random.nextInt(5);
            int top = 6 + random.nextInt(8);
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(rows.substring(row * 2, row * 2 + 2), 16);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (0x10 >> col)) != 0) {
                        g.fillRect(left + col * SCALE, top + row * SCALE, SCALE, SCALE);
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(130), random.nextInt(40), random.nextInt(130), random.nextInt(40));
        }
        for (int i = 0; i < 80; i++) {
            image.setRGB(random.nextInt(130), random.nextInt(40), random.nextInt(0xFFFFFF));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
