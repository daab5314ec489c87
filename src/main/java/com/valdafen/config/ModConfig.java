/*
 * Declares MidnightConfig settings under two section headers: a boolean flag that is false by
 * default, and an integer slider limited to 0–100 that defaults to 100.
 */
package com.valdafen.config;

import eu.midnightdust.lib.config.MidnightConfig;

public class ModConfig extends MidnightConfig {
    
    @Comment(centered = true) public static Comment headerMaquinas;
    
    @Entry public static boolean modoAcessoRapido = false;
    
    @Comment(centered = true) public static Comment headerAudio;
    
    @Entry(isSlider = true, min = 0, max = 100)
    public static int volumeMineradora = 100;
}
