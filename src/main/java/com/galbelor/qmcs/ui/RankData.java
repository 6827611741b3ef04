package com.galbelor.qmcs.ui;

/** Another name of the static game state in PlayerData. */
public class RankData extends PlayerData {}
