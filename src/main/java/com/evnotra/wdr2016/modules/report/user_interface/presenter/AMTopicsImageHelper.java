package com.evnotra.wdr2016.modules.report.user_interface.presenter;

/**
 * Names the asset image of a topic.
 */
public class AMTopicsImageHelper {

    /**
     * For example, topic id 3 gives "topic_3.png".
     */
    public static String imageById(int topicId) {
        return "topic_" + topicId + ".png";
    }
}
