package com.obdera.dlnet.doorman;

/**
 * Start-up call of the gateway (AppService): opens the door with the app's common parameters.
 */
public class DoormanRequest extends DoormanClient {
}
