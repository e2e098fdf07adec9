/*
 * Extends java.awt.Component without adding fields or methods, so it behaves exactly like a bare
 * Component.
 */
package fendaLix;

import java.awt.Component;

final class PlaceholderComponent extends Component 
{
}
