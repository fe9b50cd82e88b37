/*
 * Runs the full Somatic pipeline once for every combination of the region, date and currency
 * lists; each list holds one entry, so there is a single run. For each combination buildPath
 * derives the input file and both output files from one directory tree. The Somatic constructor
 * then loads, trains and saves before the loop moves on. main parses six training parameters and
 * passes them unchanged to every run.
 */
package com.daltevex.mds.som;

import com.daltevex.util.logging.Logging;

/**
 * Runs Somatic for every combination of region, date and currency.
 *
 */
public class BatchSomatic {

    private static final String[] regions = {"UK"};
    private static final String[] dates = {"20010630"};
    private static final String[] currencies = {"USD"};

    public BatchSomatic(int length1, float alpha1, float radius1, int length2, float alpha2, float radius2){

        for (int region = 0; region < regions.length; region++) {
            for (int date = 0; date <  dates.length; date++) {
                for (int currency = 0; currency < currencies.length; currency++) {
                    String inputFile = buildPath(regions[region], dates[date], currencies[currency], "som_input");
                    String somFile = buildPath(regions[region], dates[date], currencies[currency], "som");
                    String sommapFile = buildPath(regions[region], dates[date], currencies[currency], "sommap");
                    System.err.println("Processing " + inputFile);
                    new Somatic(inputFile, somFile, sommapFile, length1, alpha1, radius1, length2, alpha2, radius2);
                }
            }
        }
    }

    public static void main(String[] args) {
        try {
            new BatchSomatic(Integer.parseInt(args[0]),
                    Float.parseFloat(args[1]),
                    Float.parseFloat(args[2]),
                    Integer.parseInt(args[3]),
                    Float.parseFloat(args[4]),
                    Float.parseFloat(args[5]));
        } catch (Exception e) {
            // Missing or unparsable arguments, or an exception thrown during a run, all end up
            // here and print this usage line.
            System.err.println("Usage: BatchSomatic length1st alpha1st radius1st length2nd alpha2nd radius2nd");
            Logging.getInstance().process(e);
            // Ends the process even if Somatic's window is still open.
            System.exit(1);
        }
    }
    
    /**
     * With separator "/", values R, D, C and suffix "som" give "R/D/C/R-D-C-som.txt": one
     * directory per region, date and currency, then a file named from all three.
     */
    private String buildPath(String region, String date, String currency, String suffix){
        String slash = System.getProperties().getProperty("file.separator");
        return region+slash+date+slash+currency+slash+region+"-"+date+"-"+currency+"-"+suffix+".txt";
    }


}
