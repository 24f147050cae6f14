/*
 * Stand-in for the Qt Java bindings (org.kde.qt): the application object. No event loop is run;
 * widgets only draw themselves when grabbed.
 */
package org.kde.qt;

public class QApplication {
	public QApplication(String[] args) {
	}
}
