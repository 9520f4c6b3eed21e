package com.talrelin.jaf.persistence.jaform;

/**
 * UnifiedMapGenerator的子类，不增加任何行为。
 */
public class MapGenerator extends UnifiedMapGenerator{
}
