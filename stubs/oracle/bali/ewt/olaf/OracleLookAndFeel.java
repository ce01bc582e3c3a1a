/*
 * Stand-in for the maker's own look and feel (oracle.bali.ewt.olaf), which cannot be had. The
 * inspector only tests the installed look and feel with instanceof.
 */
package oracle.bali.ewt.olaf;

public abstract class OracleLookAndFeel extends javax.swing.LookAndFeel
{
}
