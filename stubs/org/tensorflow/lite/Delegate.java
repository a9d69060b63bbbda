// Stands for TensorFlow Lite's Delegate: a hardware back end an Interpreter may hand work to.
package org.tensorflow.lite;

public interface Delegate {
}
