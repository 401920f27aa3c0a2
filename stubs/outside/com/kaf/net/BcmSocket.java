/* Stand-in for KT KAF's billing socket type BcmSocket (outside code that no registry serves):
 * a bare type; the program only declares a field of it. */
package com.kaf.net;

public class BcmSocket {
}
