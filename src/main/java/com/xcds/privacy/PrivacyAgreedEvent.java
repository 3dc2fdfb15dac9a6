package com.xcds.privacy;

/**
 * Posted on the EventBus once the user has agreed to the privacy agreement at start-up; services
 * that may only run after agreement start on it.
 */
public class PrivacyAgreedEvent {
}
