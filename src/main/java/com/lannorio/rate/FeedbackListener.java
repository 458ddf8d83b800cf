/*
 * The game's receiver of the rating prompt's feedback choice, with the prompt's parameter text.
 */
package com.lannorio.rate;

public interface FeedbackListener {
    void onFeedbackClick(String param);
}
