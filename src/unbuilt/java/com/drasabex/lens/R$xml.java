/*
 * Maps XML resource names to IDs, which Resources.getXml opens as an XmlResourceParser.
 */
package com.drasabex.lens;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;
    public static final int network_security_config = 2132082690;
}
