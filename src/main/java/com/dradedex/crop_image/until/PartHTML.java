package com.dradedex.crop_image.until;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PartHTML {

    /**
     * Index 0 holds the heading text and index 1 the image src. On IOException both stay null, and
     * index 0 stays null when the page has no heading.
     */
    public static String[] getInfo(String url) {
        String[] info = new String[2];
        try {
            Elements elements = Jsoup.connect(url).get().select("div.T4LgNb").select("div.oQ6oV");
            info[1] = elements.select("div.dQrBL").select("img").attr("src");
            Element heading = elements.select("h1.AHFaub>span").first();
            info[0] = heading == null ? null : heading.ownText();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

}
