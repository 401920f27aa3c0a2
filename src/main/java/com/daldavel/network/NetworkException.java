/*
 * Checked exception that adds no fields or constructors to Exception.
 */
package com.daldavel.network;

public class NetworkException extends Exception
{
}
