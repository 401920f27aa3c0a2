/* Stand-in for KT KAF's Network type (outside code that no registry serves): a bare type; the
 * program only creates one after a KAF licence grant, which the KafManager stand-in never gives. */
package com.kaf.net;

public class Network {
}
