/*
 * Mutable holder for one value; assign and set both overwrite it.
 */
package ru.weldador.jbforth;

public final class Variable<T> {
  public T var=null;
  public void assign(T v){var=v;}
  public final void set(T v){this.var=v;}
  public final T get(){return var;}
}
