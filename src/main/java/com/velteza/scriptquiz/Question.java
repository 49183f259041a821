package com.velteza.scriptquiz;

import java.util.ArrayList;

/**
 * One quiz item: image name, four option labels, and the 1-based index of the correct option.
 */
public class Question {
    public String image;
    public ArrayList<String> option;
    public int solution;
}
