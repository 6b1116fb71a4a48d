package com.dradedex.crop_image.until;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PartHTML {

    /**
     * Index 0 holds the heading text and index 1 the image src. On IOException both stay null.
     */
    public static String[] getInfo(String url) {
        String[] s = new String[2];
        Document document = null;
        try {
            document = Jsoup.connect(url).get();
            Elements elements = document.select("div.T4LgNb").select("div.oQ6oV");
            s[1] = elements.select("div.dQrBL").select("img").attr("src");
            s[0] = elements.select("h1.AHFaub>span").first().ownText();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

}
