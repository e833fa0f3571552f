package net.obvaria.codegen.webclient;

/**
 * Constants of the web client generator.
 */
public interface WebClientConstants {
}
