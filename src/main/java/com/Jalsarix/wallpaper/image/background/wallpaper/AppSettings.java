/*
 * Plain holder that Gson fills from the JSON stored under the "leisure" preference. invested reads
 * its ballots31, ballots32, explosion, wilhelm and deprecated fields; the others keep Java
 * defaults when the JSON omits them.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

public class AppSettings {
    public long airport;
    public String ballots11;
    public String ballots12;
    public String ballots21;
    public String ballots22;
    public String ballots31;
    public String ballots32;
    public String ballots41;
    public String ballots42;
    public long bonsai;
    public String deprecated;
    public long explosion;
    public long griffith;
    public long kern;
    public String relaxing;
    public String reminds;
    public String wilhelm;
}
