package com.dradalor.model.interfaces

/**
 * The interface defines attributes per MQTT requirements of a [ITopicPair] which consists of
 * topic for requesting and topic for response
 */
interface ITopicPair {
    /**
     * Topic that requests are published to.
     */
    var requestTopic: String
    /**
     * Topic on which responses to those requests arrive.
     */
    var responseTopic: String
}
