// Stand-in for the Unity engine's UnityPlayer, not the engine.
package com.unity3d.player;

public class UnityPlayer {
    private UnityPlayer() {
    }

    /**
     * Prints what the game would receive.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }
}
