/*
 * Holds a producer's name and rating as text. Unlike B2BBusinessBean, whose score is a float,
 * every value here is a String.
 */
package com.b22b.bean;

/**
 * Name and score of a producer, as JsonXutil.getB2B copies them.
 */
public class B2bProductsBean {
    private String name;
    private String score;
    private String score_count;

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }
}
