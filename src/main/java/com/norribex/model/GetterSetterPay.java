package com.norribex.model;

/**
 * A pay type of a jumper in the join-load group (GS_MainJoin.al_Pay).
 */
public class GetterSetterPay {
}
