package com.draviria.core.helpers;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class that represents a string range of integer e.g. 1,2,3-5 = [1,2,3,4,5]
 */
public class IntegerSet {

    private final TreeSet<Integer> set;

    public IntegerSet(String expression) {
        set = GetRange(expression);
    }

    public IntegerSet(Integer... values) {
        set = new TreeSet<Integer>(Arrays.asList(values));
    }

    public IntegerSet(IntegerSet setOther) {
        set = new TreeSet<Integer>(setOther.set);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        Integer start = null;
        Integer end = null;

        for (Integer num : set) {

            if (start == null || end == null) {
                start = num;
                end = num;
                continue;
            }

            if (end.equals(num - 1)) {
                end = num;
            } else {
                if (start.equals(end)) {
                    sb.append(start).append(",");
                } else if (start.equals(end - 1)) {
                    sb.append(start).append(",").append(end).append(",");
                } else {
                    sb.append(start).append("-").append(end).append(",");
                }
                start = num;
                end = num;
            }
        }

        if (start == null) {
            return "";
        }

        if (start.equals(end)) {
            sb.append(start);
        } else if (start.equals(end - 1)) {
            sb.append(start).append(",").append(end);
        } else {
            sb.append(start).append("-").append(end);
        }
        return sb.toString();
    }

    public Set<Integer> get() {
        return set;
    }

    /**
     * Takes a string expression and returns it as a collection of numbers e.g.
     * "1,2,3-5" will result in a set [1,2,3,4,5].
     *
     * @param range - a range expression
     * @return a sorted set of the numbers given by the range.
     * @throws IllegalArgumentException if a part holds more than one '-'
     */
    private static TreeSet<Integer> GetRange(String range) throws IllegalArgumentException {
        TreeSet<Integer> resultSet = new TreeSet<Integer>();

        // Add to buckets by comma signs
        // hence we take each range and add it into a bucket.        
        for (String part : range.split(",")) {

            // We split the range to firstNumber-secondNumber and check to see if we have
            // only one number or two.
            String[] ranges = part.trim().split("-");
            switch (ranges.length) {
                case 1:
                    // If we have only 1 number its simple we add it to the result list
                    resultSet.add(Integer.parseInt(ranges[0].trim()));
                    break;
                case 2:
                    // we add all the numbers that are included between the given range 
                    // numbers, so 1-5 will result in adding 1,2,3,4,5
                    for (Integer i : range(Integer.valueOf(ranges[0].trim()), Integer.valueOf(ranges[1].trim()))) {
                        resultSet.add(i);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Illegal range expression");
            }
        }

        return resultSet;
    }

    /**
     * Returns a list of consecutive integers from a given start number to the
     * end number. The list is empty if end is lower than start.
     */
    private static List<Integer> range(Integer start, Integer end) {
        List<Integer> result = new LinkedList<Integer>();

        if (end >= start) {
            for (int i = start; i <= end; i++) {
                result.add(i);
            }
        }

        return result;
    }
}
