/*
 * Writes a Projects model to an XML file. The tree is Projects > Project (TestingFramework,
 * OutputFile) > Tests, with one Test element per entry carrying FullyQualifiedClassName and
 * TestMethod. Each Test can also hold InputParameters and OutputParameters groups of Parameter
 * elements that have a Name attribute. generateXml builds the whole DOM in memory and then hands
 * it to saveXml, which writes it out indented. Transformer failures are wrapped in
 * TestExportToolException, while a parser configuration failure propagates as
 * ParserConfigurationException.
 */
package com.hp.lft.testexporttool.internal;

import com.hp.lft.testexporttool.TestExportToolException;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XmlProcessor {
	public static void generateXml(Projects projects, String xmlFilePath) throws ParserConfigurationException, TestExportToolException 
    {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document doc = documentBuilder.newDocument();
        
        // Create the root node:
        Element rootNode = doc.createElement("Projects");
        doc.appendChild(rootNode);
        
        // Create the Project node:
        Project project = projects.Project;
        // Only the single projects.Project is written, so the root always has exactly one Project
        // child.
        Element projectNode = doc.createElement("Project");
		projectNode.setAttribute("TestingFramework", project.TestingFramework);
        projectNode.setAttribute("OutputFile", project.OutputFile);
        rootNode.appendChild(projectNode);
       
        // Create the Tests node:
        Element testsNode = doc.createElement("Tests");
        projectNode.appendChild(testsNode);
        
        // Create the Test nodes:
        for (Test test : project.Tests)
        {
            // Tests are written in list order. Tests is not null-checked, so a null list throws
            // NullPointerException, unlike the parameter lists below.
            Element testNode = doc.createElement("Test");
            testNode.setAttribute("FullyQualifiedClassName", test.FullyQualifiedClassName);
            testNode.setAttribute("TestMethod", test.TestMethod);
            testsNode.appendChild(testNode);
            
            // Create the input parameters nodes:
            if (test.InputParameters != null && !test.InputParameters.isEmpty())
            {
                // The group element is created only for a non-empty list, so a test with no
                // parameters gets no empty InputParameters element.
                Element inputParametersNode = doc.createElement("InputParameters");
                for (Parameter inputParam : test.InputParameters)
                {
                    Element inputParamNode = doc.createElement("Parameter");
                    inputParamNode.setAttribute("Name", inputParam.Name);
                    inputParametersNode.appendChild(inputParamNode);
                }
                // Appended after the output group's check runs in sequence, so InputParameters
                // always precedes OutputParameters inside a Test.
                testNode.appendChild(inputParametersNode);
            }
            
            // Create the output parameters nodes:
            if (test.OutputParameters != null && !test.OutputParameters.isEmpty())
            {
                Element outputParametersNode = doc.createElement("OutputParameters");
                for (Parameter outputParam : test.OutputParameters)
                {
                    Element outputParamNode = doc.createElement("Parameter");
                    outputParamNode.setAttribute("Name", outputParam.Name);
                    outputParametersNode.appendChild(outputParamNode);
                }
                testNode.appendChild(outputParametersNode);
            }
        }
        // Nothing touches the file until the tree is complete, so an exception while building
        // leaves any existing file unchanged.
        saveXml(doc, xmlFilePath);
    }
	
	private static void saveXml(Document doc, String xmlFilePath) throws TestExportToolException
    {
    	try {
    		// Prepare the transformer:
	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        // The indent-amount key sets the indentation to 4 spaces per nesting level.
	        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
	        
	        // Perform the transformation:
	        Source input = new DOMSource(doc);
	        // The transformer writes to this path, replacing any existing content there.
	        Result output = new StreamResult(new File(xmlFilePath));
	        transformer.transform(input, output);
    	}
    	catch (TransformerFactoryConfigurationError | TransformerException  e) {
    		// For example: "Error saving the XML file 'out.xml' : <cause message>", with the
    		// original exception kept as the cause.
    		String errorMsg = String.format("Error saving the XML file '%s' : %s", xmlFilePath, e.getMessage());
    		throw new TestExportToolException(errorMsg, e);
    	}      
    }
}
