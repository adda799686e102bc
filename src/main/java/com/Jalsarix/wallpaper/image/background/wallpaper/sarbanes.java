package com.Jalsarix.wallpaper.image.background.wallpaper;

/**
 * Parses one comma-separated config line into six numbers and two strings. A rejected line gives
 * all zeros and empty strings.
 */
public class sarbanes {

    long viewLimit, rewardCode, effortLimit, actionCode, stampDays, bearsCount;
    String needingKey, targetUrl;

    /**
     * "10,2,5,1,0,3,Key,u" gives viewLimit 10, rewardCode 2, effortLimit 5, actionCode 1,
     * stampDays 1 (raised from 0), bearsCount 3, needingKey "key" and targetUrl "u".
     */
    public sarbanes(String csv) {

        // Fewer than 8 fields selects the defaults. Fields after the eighth are ignored.
        String[] parts = csv.split(",");
        if(parts.length > 7) {
            // Fields 0 to 5 must all be numbers, or the line is rejected.
            if (isNumeric((parts[0].replace(" ", ""))) &&
                    isNumeric(parts[1].replace(" ", "")) &&
                    isNumeric(parts[2].replace(" ", "")) &&
                    isNumeric(parts[3].replace(" ", "")) &&
                    isNumeric(parts[4].replace(" ", "")) &&
                    isNumeric(parts[5].replace(" ", ""))) {

                // Spaces are stripped from every field, so " 3" parses as 3.
                this.viewLimit = Long.parseLong(parts[0].replace(" ", ""));
                this.rewardCode = Long.parseLong(parts[1].replace(" ", ""));
                this.effortLimit = Long.parseLong(parts[2].replace(" ", ""));

                this.actionCode = Long.parseLong(parts[3].replace(" ", ""));
                this.stampDays = Long.parseLong(parts[4].replace(" ", ""));
                // stampDays is at least 1 on a parsed line but 0 in the defaults.
                if (this.stampDays < 1) {
                    this.stampDays = 1;
                }

                this.bearsCount = Long.parseLong(parts[5].replace(" ", ""));
                // Lowercased, while targetUrl keeps its case.
                this.needingKey = (parts[6].replace(" ", "")).toLowerCase();
                this.targetUrl = parts[7].replace(" ", "");

            } else {
                this.viewLimit = 0;
                this.rewardCode = 0;
                this.effortLimit = 0;
                this.actionCode = 0;
                this.stampDays = 0;
                this.bearsCount = 0;
                this.needingKey = "";
                this.targetUrl = "";

            }
        } else {
            this.viewLimit = 0;
            this.rewardCode = 0;
            this.effortLimit = 0;
            this.actionCode = 0;
            this.stampDays = 0;
            this.bearsCount = 0;
            this.needingKey = "";
            this.targetUrl = "";

        }

    }
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
