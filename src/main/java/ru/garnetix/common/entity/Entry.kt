/*
 * Carries a record id, a worker id and that worker's services in order.
 */
package ru.garnetix.common.entity

class Entry(val id: Long, val workerId: Int, val services: ArrayList<Service>)
