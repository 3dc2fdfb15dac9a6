/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package app.renlebex.model;

public class EmptyModel {
}
