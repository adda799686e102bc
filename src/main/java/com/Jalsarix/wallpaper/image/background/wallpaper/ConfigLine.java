/*
 * Turns one comma-separated config line into six long limits, a network name and an ad id. Every
 * field has its plain spaces stripped before use. When the line is too short or any of the first
 * six fields fails isNumeric, all values fall back to zero and empty strings. isNumeric is checked
 * first so that the parseLong calls below cannot throw.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

public class ConfigLine {

    long viewLimit, countdownMillis, clickLimit, threshold, interval, drawLimit;
    String network, adId;

    /**
     * "10,2,5,1,0,3,Key,u" gives viewLimit 10, countdownMillis 2, clickLimit 5, threshold 1,
     * interval 1 (raised from 0), drawLimit 3, network "key" and adId "u".
     */
    public ConfigLine(String csv) {

        // String.split drops trailing empty fields, so "1,2,3,4,5,6,net," gives seven parts and
        // takes the default branch. Parts after index 7 are ignored.
        String[] parts = csv.split(",");
        // More than seven parts means at least the eight fields read below.
        if(parts.length > 7) {
            // Fields 0 to 5 must all be numbers, or the line is rejected.
            if (isNumeric((parts[0].replace(" ", ""))) &&
                    isNumeric(parts[1].replace(" ", "")) &&
                    isNumeric(parts[2].replace(" ", "")) &&
                    isNumeric(parts[3].replace(" ", "")) &&
                    isNumeric(parts[4].replace(" ", "")) &&
                    isNumeric(parts[5].replace(" ", ""))) {

                this.viewLimit = Long.parseLong(parts[0].replace(" ", ""));
                this.countdownMillis = Long.parseLong(parts[1].replace(" ", ""));
                this.clickLimit = Long.parseLong(parts[2].replace(" ", ""));

                this.threshold = Long.parseLong(parts[3].replace(" ", ""));
                this.interval = Long.parseLong(parts[4].replace(" ", ""));
                // interval is at least 1 on a parsed line but 0 in the defaults.
                if (this.interval < 1) {
                    this.interval = 1;
                }

                this.drawLimit = Long.parseLong(parts[5].replace(" ", ""));
                // Lowercased, while adId keeps its case.
                this.network = (parts[6].replace(" ", "")).toLowerCase();
                this.adId = parts[7].replace(" ", "");

            } else {
                this.viewLimit = 0;
                this.countdownMillis = 0;
                this.clickLimit = 0;
                this.threshold = 0;
                this.interval = 0;
                this.drawLimit = 0;
                this.network = "";
                this.adId = "";

            }
        } else {
            this.viewLimit = 0;
            this.countdownMillis = 0;
            this.clickLimit = 0;
            this.threshold = 0;
            this.interval = 0;
            this.drawLimit = 0;
            this.network = "";
            this.adId = "";

        }

    }
    /**
     * Accepts a leading sign such as "-3". Rejects "1.5", an empty string and values beyond long
     * range.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
