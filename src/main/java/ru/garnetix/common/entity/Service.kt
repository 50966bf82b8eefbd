package ru.garnetix.common.entity

/**
 * time is the service's length in minutes.
 */
class Service(val id: Int, val time: Int)
